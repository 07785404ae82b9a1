package br.com.ixnemex.adsp.gui.dev.devices;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

/**
 * A lista devices
 *
 * <li>{@link TDeviceList#values()}
 *
 */
public class TDeviceList
{

	/**
	 * Kept sorted by sourceId and free of duplicates (by equals).
	 */
	private final ArrayList<TDevice> _deviceList = new ArrayList<TDevice>();
	private final String _name;

	protected TDeviceList( String name_ )
	{
		super();

		_name = name_;
	}

	protected void afterCreate()
	{
	}

	/**
	 * Every list from create() is registered here, and nothing shown removes it; this list is not
	 * synchronized.
	 */
	public static final ArrayList<TDeviceList> ALL_DEVICELIST = new ArrayList<TDeviceList>();

	/**
	 * @param name_
	 * @return a nova lista, ja adicionada em {@link TDeviceList#ALL_DEVICELIST}
	 */
	public static TDeviceList create( String name_ )
	{
		TDeviceList c = new TDeviceList( name_ );
		// The hook runs before the list is registered in ALL_DEVICELIST.
		c.afterCreate();
		ALL_DEVICELIST.add( c );

		return c;
	}

	/**
	 * Para debug
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return _name + ", size = " + _deviceList.size();
	}

	/**
	 * Adiciona se ainda nao estiver na lista, mantendo a ordem por sourceId
	 * 
	 * @param device_
	 */
	public synchronized void add( TDevice device_ )
	{
		// A device already present is ignored, so the list is not re-sorted.
		if ( !_deviceList.contains( device_ ) )
		{
			_deviceList.add( device_ );
			// The list is re-sorted after every add; the sort is stable, so equal sourceIds keep
			// insertion order.
			_deviceList.sort( new Comparator<TDevice>()
				{
					/**
					 * A simple compare by source id
					 * 
					 * @see java.util.Comparator#compare(java.lang.Object,
					 * java.lang.Object)
					 */
					@Override
					public int compare( TDevice first, TDevice second )
					{
						// Long.compare avoids the overflow a subtraction could cause.
						return Long.compare( first.getSourceId(), second.getSourceId() );
					}
				} );
		}
	}

	public synchronized boolean has( TDevice device_ )
	{
		return _deviceList.indexOf( device_ ) > -1;
	}

	/**
	 * @see java.util.ArrayList#remove(java.lang.Object)
	 */
	public synchronized boolean remove( TDevice device_ )
	{
		if ( _deviceList.remove( device_ ) )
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
		return _deviceList.size();
	}

	/**
	 * @param action_
	 * @see java.util.ArrayList#forEach(java.util.function.Consumer)
	 */
	public synchronized void forEach( Consumer<TDevice> action_ )
	{
		_deviceList.forEach( action_ );
	}

	/**
	 * @param sourceId_
	 * @return O device, ou null
	 */
	public synchronized TDevice getBySourceId( int sourceId_ )
	{
		for ( TDevice m : _deviceList )
		{
			if ( m.getSourceId() == sourceId_ )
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
	public synchronized TDevice getByIndex( int i )
	{
		if ( i >= 0 && i < size() )
		{
			return _deviceList.get( i );
		}

		return null;
	}

	/**
	 * @param sourceId_
	 * @return o removido
	 */
	public synchronized TDevice removeBySourceId( int sourceId_ )
	{
		TDevice m = getBySourceId( sourceId_ );
		// When no device matches, null is passed to remove, which returns false, so null is
		// returned.
		if ( remove( m ) )
		{
			return m;
		}
		return null;
	}

	/**
	 * @return {@link #_deviceList}
	 */
	public ArrayList<TDevice> values()
	{
		// Returns the live list, and callers using it bypass the lock.
		return _deviceList;
	}
}
