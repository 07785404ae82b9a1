package br.com.ixnemex.adsp.gui.dev.devices;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

/**
 * A lista de paineis de devices
 *
 * <li>{@link TPDeviceList#values()}
 *
 */
public class TPDeviceList
{

	/**
	 * Sorted by the owning device's sourceId; duplicates are allowed.
	 */
	private final ArrayList<TPDevice> _pdeviceList = new ArrayList<TPDevice>();

	private final String _name;

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return _name;
	}

	protected TPDeviceList( String name_ )
	{
		super();

		_name = name_;
	}

	protected void afterCreate()
	{
	}

	/**
	 * Every list from create() is registered here; this list is not synchronized.
	 */
	public static final ArrayList<TPDeviceList> ALL_DEVICELIST = new ArrayList<>();

	/**
	 * @param name_
	 * @return a nova lista, ja adicionada em {@link TPDeviceList#ALL_DEVICELIST}
	 */
	public static TPDeviceList create( String name_ )
	{
		TPDeviceList c = new TPDeviceList( name_ );
		c.afterCreate();
		ALL_DEVICELIST.add( c );

		return c;
	}

	/**
	 * Adiciona mantendo a ordem por sourceId do device
	 * 
	 * @param pdevice_
	 */
	public synchronized void add( TPDevice pdevice_ )
	{
		// There is no contains check, so adding the same panel twice stores it twice.
		_pdeviceList.add( pdevice_ );
		_pdeviceList.sort( new Comparator<TPDevice>()
			{
				/**
				 * A simple compare by source id
				 * 
				 * @see java.util.Comparator#compare(java.lang.Object,
				 * java.lang.Object)
				 */
				@Override
				public int compare( TPDevice first, TPDevice second )
				{
					// Every panel must have a non-null device.
					return Long.compare( first.getDevice().getSourceId(), second.getDevice().getSourceId() );
				}
			} );
	}

	public synchronized boolean has( TPDevice device_ )
	{
		return _pdeviceList.indexOf( device_ ) > -1;
	}

	/**
	 * @see java.util.ArrayList#remove(java.lang.Object)
	 */
	public synchronized boolean remove( TPDevice device_ )
	{
		// Only the first occurrence is removed.
		if ( _pdeviceList.remove( device_ ) )
		{
			return true;
		}
		return false;
	}

	/**
	 * @see java.util.ArrayList#size()
	 */
	public synchronized int size()
	{
		return _pdeviceList.size();
	}

	/**
	 * @param action_
	 * @see java.util.ArrayList#forEach(java.util.function.Consumer)
	 */
	public synchronized void forEach( Consumer<TPDevice> action_ )
	{
		_pdeviceList.forEach( action_ );
	}

	/**
	 * @param sourceId_
	 * @return O device, ou null
	 */
	public synchronized TPDevice getBySourceId( int sourceId_ )
	{
		for ( TPDevice m : _pdeviceList )
		{
			if ( m.getDevice().getSourceId() == sourceId_ )
			{
				return m;
			}
		}
		return null;
	}

	/**
	 * @param i
	 * @return null se nao encontrar
	 */
	public synchronized TPDevice getByIndex( int i )
	{
		if ( i >= 0 && i < size() )
		{
			return _pdeviceList.get( i );
		}

		return null;
	}

	/**
	 * @param channel_
	 * @return o primeiro painel do canal, ou null
	 */
	public synchronized TPDevice getByChannel( int channel_ )
	{
		// Channels need not be unique; the first panel in sourceId order wins.
		for ( TPDevice pDevice : _pdeviceList )
			if ( pDevice.getChannel() == channel_ )
				return pDevice;
		return null;
	}

	/**
	 * @param sourceId_
	 * @return o removido
	 */
	public synchronized TPDevice removeBySourceId( int sourceId_ )
	{
		TPDevice m = getBySourceId( sourceId_ );
		// When no panel matches, null is passed to remove, so null is returned.
		if ( remove( m ) )
		{
			return m;
		}
		return null;
	}

	/**
	 * @return {@link #_pdeviceList}
	 */
	public ArrayList<TPDevice> values()
	{
		// Returns the live list, and callers using it bypass the lock.
		return _pdeviceList;
	}

}
