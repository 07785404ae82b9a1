/*
 * Lays out an optional header, a TXViewport holding the content and optional vertical and
 * horizontal scrollbars, and forwards child management, focus, listeners, zoom and sorting to the
 * viewport. resizeNeed is the layout pass: it sets the header as a top strip, places the viewport
 * below it up to the bars, then syncs the bars with the virtual area. The bar callbacks move the
 * virtual area to the negative of the bar position, and updateScrolls reads the absolute value of
 * that offset back, so both stay consistent. The area is marked unconstructed until the header,
 * viewport and bars exist, so any earlier resizeNeed call does nothing.
 */
package x.gui.components.scroll.list;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.Function;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.bar.Scrollbar_Horizontal;
import x.gui.components.scroll.list.bar.Scrollbar_Vertical;
import x.gui.components.scroll.list.bar.TXScrollbarPack;

public class TXScrollPanel extends TXRArea
{
  private Scrollbar_Vertical _vBar;
  private Scrollbar_Horizontal _hBar;
  private final TXViewport _viewport;
  private boolean _resizeWhenZoomLessThanArea;
  /**
   * Defaults to a 0 by 0 area at 1,1 that paints red, so the viewport starts directly under the
   * border.
   */
  private TXRArea _header;

  public TXScrollPanel( int left_, int top_, int width_, int height_, TXScrollbarPack scrollPackV_, TXScrollbarPack scrollPackH_, int virtualWidth_,
      int virtualHeight_, Color backgroundColor_, Color borderColor_ )
  {
    super( left_, top_, width_, height_ );
    // Keeps isConstructed false while the header, viewport and bars are added, so resizeNeed skips
    // layout until afterCreate.
    setConstructed_AreaLevel( false );
    //build default header
    setHeader( new TXRArea( 1, 1, 0, 0 )
    {
      @Override
      protected void paint( Graphics2D g2d_ )
      {
        paintBackground( g2d_, Color.red );
      }
    } );

    // create
    internalAddChild( _viewport = new TXViewport( virtualWidth_, virtualHeight_, backgroundColor_, borderColor_ ) );
    // add bar
    if( scrollPackV_ != null )
    {
      setVerticalBar( new Scrollbar_Vertical( scrollPackV_ )
      {
        @Override
        protected void scrollMovedTo( int position_ )
        {
          // A bar position p sets the virtual top to -p; scrolling down 40 puts it at -40 and
          // leaves left unchanged.
          _viewport.setVirtualPosition( _viewport.getVirtual().getLeft(), -position_ );
        }
      } );
    }
    if( scrollPackH_ != null )
    {
      setHorizontalBar( new Scrollbar_Horizontal( scrollPackH_ )
      {
        @Override
        protected void scrollMovedTo( int position_ )
        {
          // The same mapping horizontally: a position p sets the virtual left to -p and leaves top
          // unchanged.
          _viewport.setVirtualPosition( -position_, _viewport.getVirtual().getTop() );
        }
      } );
    }

    // after create
    afterCreate();
  }

  /**
   * Set the virtual are and layout.
   * @param virtual_
   */
  protected final void setVirtualArea( TXVirtualArea virtual_ )
  {
    _viewport.setVirtualArea( virtual_ );
    // relayout
    resizeNeed();
  }

  private void afterCreate()
  {
    setConstructed_AreaLevel( true );
    resizeNeed();
  }

  /**
   * When enabled, the virtual area is enlarged to fill the viewport whenever its zoomed size is smaller than the viewport.
   * @param resizeWhenZoomLessThanArea_
   */
  public final void setResizeWhenZoomLessThanArea( boolean resizeWhenZoomLessThanArea_ )
  {
    _resizeWhenZoomLessThanArea = resizeWhenZoomLessThanArea_;
    resizeNeed();
  }

  @Override
  protected void resizeNeed()
  {
    if( isConstructed() )
    {
      // The 1-pixel border is excluded: a width of 300 with the vertical bar at left 285 gives a
      // viewport width of 284, and without a bar 298. The height likewise stops before the
      // horizontal bar and subtracts the header height.
      int scrollAreaWidth = _vBar == null ? getWidth() - 2 : _vBar.getLeft() - 1;
      int scrollAreaHeight = ( _hBar == null ? getHeight() - 2 : _hBar.getTop() - 1 ) - _header.getHeight() ;
      // set header
      _header.setBounds( 1, 1, getWidth() - 2 - getVerticalBarWidth(), _header.getHeight() );
      // set position 
      _viewport.setBounds( 1, _header.toBottom( 0 ), scrollAreaWidth, scrollAreaHeight );
      // The viewport is sized first because the bars use its size as their visible length.
      updateScrolls();
      resizeWhenZoomLessThenArea();
    }
  }

  @Override
  protected final void onMouseEvent( TXMouseEvent event_ )
  {
    super.onMouseEvent( event_ );
    // process event
    switch( event_.getType() )
    {
      case MOUSE_WHELL_AND_KEY:
        if( !event_.isUsed() )
        {
          if( ( event_.isControlPressed() || event_.isCommandPressed() ) && _viewport.isZoomEnabled() )
          {
            // The wheel rotation is scaled by 5, so a rotation of 2 lowers the zoom by 10 and a
            // negative rotation raises it; this applies only to unused events with ctrl or command
            // held and zoom enabled.
            int newZoom = _viewport.getZoom() - ( event_.getEventWhell().getWheelRotation() * 5 );
            _viewport.setZoom( newZoom );
            // force super change and update scrollbar
            // on resize scroll remake all
            resizeNeed();
          }
        }
        break;
      case MOUSE_WHELL1:
        if( !event_.isUsed() )
        {
          // type of event not used
          if( _vBar != null )
          {
            // A plain wheel event that no child used scrolls the vertical bar by pages.
            _vBar.pageMove( event_.getWheelRotation() );
          }
        }
        break;
    }
  }

  public final int getVerticalBarWidth()
  {
    if( _vBar != null )
    {
      return _vBar.getWidth();
    } else
    {
      return 0;
    }
  }

  protected final Scrollbar_Vertical getVerticalBar()
  {
    return _vBar;
  }

  /**
   * The old bar is removed from the children before the new one is stored, so only one vertical
   * bar is ever attached.
   */
  protected final void setVerticalBar( Scrollbar_Vertical vBar_ )
  {
    if( _vBar != null )
    {
      internalRemoveChild( _vBar );
    }
    _vBar = vBar_;
    if( _vBar != null )
    {
      internalAddChild( _vBar );
    }
  }

  private void updateScrolls()
  {
    //virtual are
    TXVirtualArea zoomableArea = _viewport.getVirtual();
    if( _vBar != null )
    {
      // Passes offset, visible length and zoomed total; for example, a virtual top of -120, a
      // viewport height of 200 and a zoomed height of 800 give 120, 200, 800.
      _vBar.setVirtualData( Math.abs( zoomableArea.getTop() ), _viewport.getHeight(), zoomableArea.getHeightZ() );
    }
    if( _hBar != null )
    {
      _hBar.setVirtualData( Math.abs( zoomableArea.getLeft() ), _viewport.getWidth(), zoomableArea.getWidthZ() );
    }
  }

  protected final Scrollbar_Horizontal getHorizontalBar()
  {
    return _hBar;
  }

  protected final void setHorizontalBar( Scrollbar_Horizontal hBar_ )
  {
    if( _hBar != null )
    {
      internalRemoveChild( _hBar );
    }
    _hBar = hBar_;
    if( _hBar != null )
    {
      // leave room for the vertical bar
      _hBar.setMargin( 0, getVerticalBarWidth() );
      internalAddChild( _hBar );
    }
  }

  /**
   * Draws nothing itself; the viewport, bars and header paint as children.
   */
  @Override
  protected final void paint( Graphics2D g2d_ )
  {

  }

  @Override
  public void addChild( TXRArea child_ )
  {
    // Content children go into the viewport, so their coordinates are relative to the virtual
    // area.
    _viewport.addChild( child_ );
  }

  @Override
  public void removeChild( TXRArea area_ )
  {
    _viewport.removeChild( area_ );
  }

  @Override
  public final int getChildCount()
  {
    return _viewport.getChildCount();
  }

  @Override
  public final int getChildIndexOf( TXRArea area_ )
  {
    return _viewport.getChildIndexOf( area_ );
  }

  @Override
  public final TXRArea getChild( int index_ )
  {
    return _viewport.getChild( index_ );
  }

  @Override
  public void setBackground( Color background_ )
  {
    _viewport.setBackground( background_ );
  }

  public void translateEvent( TXREvent event_, int offetLeft_, int offsetTop_ )
  {
    // translate onto virtual screen
    int translatedLeft = _viewport.translateInto( event_.getLeft() - _viewport.getLeft() - offetLeft_ );
    int translatedTop = _viewport.translateInto( event_.getTop() - _viewport.getTop() - offsetTop_ );
    event_.setTranslated( _viewport, translatedLeft, translatedTop );
    // let the viewport pass it on to its content
    _viewport.translateEvent( event_ );
  }

  @Override
  public final TXRArea getChildAt( int left_, int top_ )
  {
    return _viewport.getChildAt( _viewport.translateInto( left_ ), _viewport.translateInto( top_ ) );
  }

  @Override
  public final TXRArea getChildFocused()
  {
    return _viewport.getChildFocused();
  }

  @Override
  public final TXRArea focusPreviousChild()
  {
    return _viewport.focusPreviousChild();
  }

  @Override
  public final TXRArea focusNextChild()
  {
    return _viewport.focusNextChild();
  }

  @Override
  public final void addEventListener( IXREventListener e_ )
  {
    _viewport.addEventListener( e_ );
  }

  @Override
  public final void removeEventListener( IXREventListener e_ )
  {
    _viewport.removeEventListener( e_ );
  }

  @Override
  public final void clearEventListener()
  {
    _viewport.clearEventListener();
  }

  @Override
  public final int getZoom()
  {
    return _viewport.getZoom();
  }

  @Override
  public final void setZoom( int zoom_ )
  {
    // Zooming here updates the bars and calls zoomChanged but does not run resizeNeed as the wheel
    // zoom path does.
    _viewport.setZoom( zoom_ );
    // update scroll
    updateScrolls();
    // check zoom
    zoomChanged();
  }

  @Override
  public void setZoomMin( int zoomMin_ )
  {
    _viewport.setZoomMin( zoomMin_ );
  }

  @Override
  public void setZoomMax( int zoomMax_ )
  {
    _viewport.setZoomMax( zoomMax_ );
  }

  @Override
  public boolean isZoomEnabled()
  {
    return _viewport.isZoomEnabled();
  }

  @Override
  public final void setZoomEnabled( boolean zoomEnabled_ )
  {
    _viewport.setZoomEnabled( zoomEnabled_ );
  }

  @Override
  public void sort( Comparator<? super TXRArea> comparator_ )
  {
    _viewport.sort( comparator_ );
  }

  @Override
  public void forEach( Consumer<? super TXRArea> consumer_ )
  {
    _viewport.forEach( consumer_ );
  }

  public final void setVirtualDimensions( int virtualWidth_, int virtualHeight_ )
  {
    // The virtual area is never smaller than the viewport: a viewport of 300 by 200 with a request
    // of 250 by 500 gives 300 by 500.
    _viewport.setVirtualDimensions( Math.max( _viewport.getWidth(), virtualWidth_ ), Math.max( _viewport.getHeight(), virtualHeight_ ) );
    updateScrolls();
  }

  public final void setVirtualDimensions( Function<TXRArea, Integer> virtualWidth_, Function<TXRArea, Integer> virtualHeight_ )
  {
    _viewport.setVirtualDimensions( virtualWidth_, virtualHeight_ );
    updateScrolls();
  }

  public void fitWidth( int width_ )
  {
    // Only the width changes; the current virtual height is kept.
    setVirtualDimensions( width_, getVirtualHeight() );
  }

  public void fitWidth()
  {
    setVirtualDimensions( _viewport.getWidth(), getVirtualHeight() );
  }

  public void fitHeight()
  {
    setVirtualDimensions( getVirtualWidth(), _viewport.getHeight() );
  }

  public final int getVirtualWidth()
  {
    return _viewport.getVirtual().getWidth();
  }

  public final int getVirtualHeight()
  {
    return _viewport.getVirtual().getHeight();
  }

  public final void setPageLenght( int pageLenghtV_, int pageLenghtH_ )
  {
    if( _vBar != null )
    {
      _vBar.setPageLength( pageLenghtV_ );
    }
    if( _hBar != null )
    {
      _hBar.setPageLength( pageLenghtH_ );
    }
  }

  /**
   * Margins apply and trigger a relayout only when a vertical bar exists.
   */
  public final void setVMargins( int marginPRE_, int marginPOS_ )
  {
    if( _vBar != null )
    {
      _vBar.setMargin( marginPRE_, marginPOS_ );
      resizeNeed();
    }
  }

  public final void setHMargins( int marginPRE_, int marginPOS_ )
  {
    if( _hBar != null )
    {
      _hBar.setMargin( marginPRE_, marginPOS_ );
      resizeNeed();
    }
  }

  public final TXViewport getViewport()
  {
    return _viewport;
  }

  protected final void resizeWhenZoomLessThenArea()
  {
    // When a zoomed dimension is smaller than the viewport, it is set to the viewport size
    // translated into virtual units so the zoomed content fills the view; the viewport is updated
    // only if a dimension actually changed.
    if( _resizeWhenZoomLessThanArea )
    {
      //check if zoomable area is less than the viewport
      TXVirtualArea za = _viewport.getVirtual();
      int zaWidth = za.getWidth();
      int zaHeight = za.getHeight();
      int widthZ = za.getWidthZ();
      int heightZ = za.getHeightZ();

      int width = _viewport.getWidth();
      int height = _viewport.getHeight();

      int zaTranslateIntoW;
      if( widthZ < width )
      {
        zaTranslateIntoW = za.translateInto( width );
      } else
      {
        zaTranslateIntoW = za.getWidth();
      }
      int zaTranslateIntoH;
      if( heightZ < height )
      {
        zaTranslateIntoH = za.translateInto( height );
      } else
      {
        zaTranslateIntoH = za.getHeight();
      }

      if( zaTranslateIntoW != zaWidth || zaTranslateIntoH != zaHeight )
      {
        _viewport.setVirtualDimensions( zaTranslateIntoW, zaTranslateIntoH );
        updateScrolls();
      }
    }
  }

  public final TXRArea getHeader()
  {
    return _header;
  }

  public final void setHeader( TXRArea header_ )
  {
    // The previous header is detached first; the new header's height takes effect at the next
    // resizeNeed, which setHeader does not call.
    if( _header != null )
    {
      internalRemoveChild( _header );
    }
    _header = header_;
    internalAddChild( header_ );
  }
}
