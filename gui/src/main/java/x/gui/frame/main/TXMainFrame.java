/*
 * Hosts one TXPanel at a time in a Swing window and turns window, mouse, wheel and key input into
 * the panel's own event types. The listeners build TXMouseEvent, TXKeyboardEvent or TXGuiEvent
 * objects and hand them to dispatch. Dispatch handles close requests, forwards the event to the
 * current panel, and then repaints every registered window. Mouse press, drag and release share
 * _mouseDown and _mouseDragged to tell clicks from drags, and wheel notches are summed into one
 * event by a short timeout. Painting goes through an inner JPanel that draws only the current
 * panel, refreshed by a 16 ms timer.
 */
package x.gui.frame.main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import x.etc.lib;
import x.etc.timer.TXTimeout;
import x.etc.timer.TXTimer;
import x.gui.components.core.TMonitor;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.EEventType_KEYBOARD;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public final class TXMainFrame extends JFrame
{
    /**
     * Every TXMainFrame adds itself to FRAME_LIST. updateAll repaints whatever these lists hold,
     * so a window must be registered here for it to be refreshed.
     */
    public static final ArrayList<JFrame  > FRAME_LIST  = new ArrayList<>();
    public static final ArrayList<JDialog > DIALOG_LIST = new ArrayList<>();

    public static void updateAll()
    {
        for(JFrame frame : FRAME_LIST) {
            if(frame.isVisible()) { frame.repaint(); }
        }

        for(JDialog dialog : DIALOG_LIST)
        {
            if(dialog.isVisible())
            {
                dialog.repaint();
                // Dialogs are also revalidated, so their layout is recomputed, while frames are
                // only repainted.
                dialog.revalidate();
            }
        }
    }

    private TXPanel _currentTXAreaPanel;
    /**
     * _mouseDown holds the press of the current gesture and _mouseDragged holds its latest drag.
     * Both are cleared when the gesture ends, on release or on click.
     */
    private TXMouseEvent _mouseDown, _mouseDragged;
    /**
     * Frame centre recorded by centralize. setFrame centres the next panel on it only while the
     * frame has not moved or resized since.
     */
    private Point _center;

    private final MouseListener _mouseListener;

    private final TXTimer _updateTimer;
    
    public TXMainFrame() {

        // Repaints about every 16 ms (roughly 60 per second). It starts after initComponents has
        // packed the frame, since a repaint during pack() can break the layout.
        _updateTimer = new TXTimer(16)
        {
            public void run()
            {
                if(_mainPanel != null) { _mainPanel.repaint(); }
            }
        };
        

        FRAME_LIST.add(this);
        
        // If Nimbus is not installed, the loop finds nothing and the default look stays. Any
        // failure while setting it is logged, and construction goes on.
        try
        {
        /* Set the Nimbus look and feel */
            for(UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

        } 
        catch(ClassNotFoundException ex) {
            Logger.getLogger(TXMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch(InstantiationException ex) {
            Logger.getLogger(TXMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch(IllegalAccessException ex) {
            Logger.getLogger(TXMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch(UnsupportedLookAndFeelException ex) {
        Logger.getLogger(TXMainFrame.class.getName()).log(Level.SEVERE, null, ex);
    }
        
        
        

        super.addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e_) {
            }

            @Override
            public void windowClosing(WindowEvent e_) {
                // The close button does nothing by itself, because of the close operation set at
                // the end of the constructor. The request goes through dispatch instead, which
                // either exits or asks the panel.
                dispatch(new TXGuiEvent(EEventType_GUI.GUI_CLOSE_REQUEST, _currentTXAreaPanel));
            }

            @Override
            public void windowClosed(WindowEvent e_) {
            }

            @Override
            public void windowIconified(WindowEvent e_) {
            }

            @Override
            public void windowDeiconified(WindowEvent e_) {
            }

            @Override
            public void windowActivated(WindowEvent e_) {
            }

            @Override
            public void windowDeactivated(WindowEvent e_) {
            }
        });
        super.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e)
            {
                if((_currentTXAreaPanel != null) && (TXMainFrame.this.isVisible()))
                {
                    // The panel is sized to the inner JPanel rather than the frame, so the
                    // window's insets are not part of its size.
                    _currentTXAreaPanel.setBounds(0, 0, TXMainFrame.this._mainPanel.getWidth(), TXMainFrame.this._mainPanel.getHeight());
                    updateAll();

                }
            }

            @Override
            public void componentMoved(ComponentEvent e_) {
            }

            @Override
            public void componentShown(ComponentEvent e_) {
                // Sent to the panel directly rather than through dispatch, so no repaint of all
                // windows follows.
                if(_currentTXAreaPanel != null) {_currentTXAreaPanel.dispatch(new TXGuiEvent(EEventType_GUI.GUI_VISIBILITY_CHANGED, _currentTXAreaPanel));}
            }

            @Override
            public void componentHidden(ComponentEvent e_) {
            }
        });
        super.addMouseListener(_mouseListener= new MouseListener() {

            @Override
            public void mousePressed(MouseEvent e_) {
                if(lib.logAll) {System.out.println("INIT ----> MOUSE PRESSED ########################################################################################################################");}
                TXMouseEvent mouse_ = new TXMouseEvent(EEventType_MOUSE.MOUSE_DOWN, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel);
                // Only the first press of a gesture is kept. A second button pressed before
                // release is still dispatched, but _mouseDown keeps pointing at the first press.
                if(_mouseDown == null)
                {
                    _mouseDown = mouse_;
                    if(lib.logAll) {System.out.println("Mouse down = " + _mouseDown);}
                } else {
                    if(lib.logAll) {System.out.println("ERROR: Mouse down is not null...");}
                }
                dispatch(mouse_);
            }

            @Override
            public void mouseReleased(MouseEvent e_)
            {
                if(lib.logAll) {System.out.println("MOUSE Released");}

                TXMouseEvent mouseReleased_ = new TXMouseEvent(EEventType_MOUSE.MOUSE_UP, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel);
                // Every release is dispatched once through the normal path before the gesture
                // logic below runs.
                dispatch(mouseReleased_);

                //test if mouse get into one mouse event.
                if((_mouseDown != null) && (mouseReleased_.getButton() == _mouseDown.getButton()))
                {
                    //process by cases:
                    if((_mouseDragged == null)||(_mouseDragged.isUsed()) || (!(mouseReleased_.getArea() == _mouseDown.getArea())))
                    {
                        if(_mouseDown != null)
                        {
                            TXRArea eventArea = _mouseDown.getArea();
                            if(eventArea != null) {
                                eventArea.dispatch(new TXMouseEvent(EEventType_MOUSE.MOUSE_UP, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel));
                            }
                        }
                    } else
                    {
                        // Cleared first because mouseClicked dispatches a click only while
                        // _mouseDragged is null.
                        _mouseDragged = null;
                        mouseClicked(e_);
                        if(lib.logAll) {System.out.println("Mouse Released event processed as click.");}
                    }

                    // Resetting both ends the gesture, so the next press is recorded as a new
                    // _mouseDown.
                    _mouseDown = null;
                    _mouseDragged = null;
                } else {
                    System.out.println("ERROR: Mouse released without entering method mouse down");
                }

                _currentTXAreaPanel.setCursorGlobal(null);

                TXMouseEvent._print = false;
            }

            @Override
            public void mouseClicked(MouseEvent e_)
            {
                if(lib.logAll) {System.out.println("Mouse Click Process...");}
                // Clicks are dispatched only when no drag is recorded. mouseReleased clears
                // _mouseDragged before calling this for its synthetic click.
                if(_mouseDragged == null)
                {
                    if(lib.logAll) {System.out.println("Mouse clicked event while mouse dragged = null");}
                    TXMouseEvent mouse_ = new TXMouseEvent(EEventType_MOUSE.MOUSE_CLICK, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel);
                    dispatch(mouse_);
                    // Clearing _mouseDown here also ends the gesture when a click arrives from AWT
                    // rather than from mouseReleased.
                    _mouseDown = null;
                    if(lib.logAll) {System.out.println("Mouse Clicked event dispatched success.");}
                } else {
                    if(lib.logAll) {System.err.println("ERROR: MOUSE CLICKED EVENT, IGNORED BY MOUSE DRAGGED NOT NULL.");}
                }
                if(lib.logAll) {System.out.println("END ----> MOUSE CLICKED -------------------------------------------------------------------------------------");}
            }

            @Override
            public void mouseEntered(MouseEvent e_) {dispatch(new TXMouseEvent(EEventType_MOUSE.MOUSE_ENTER, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel));}

            @Override
            public void mouseExited(MouseEvent e_) { dispatch(new TXMouseEvent(EEventType_MOUSE.MOUSE_EXIT, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel));}
        });
        super.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseDragged(MouseEvent e_)
            {
                if(lib.logAll) {System.out.println("MOUSE DRAGGED EVENT...");}
                TXMouseEvent drag = new TXMouseEvent(EEventType_MOUSE.MOUSE_DRAG, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel);

                if(_mouseDown != null)
                {
                    // Every drag after a press is stored, even one too small to dispatch, so
                    // mouseReleased can still see that the pointer moved.
                    _mouseDragged = drag;

                    // A drag is dispatched once it is at least 3 pixels from the press on either
                    // axis. After a press at (10,10), a move to (12,11) is stored but not sent,
                    // while a move to (13,10) is dispatched.
                    if((Math.abs(drag.getLeft() -_mouseDown.getLeft()) >= 3) || (Math.abs(drag.getTop() -_mouseDown.getTop()) >= 3))
                    {
                        dispatch(_mouseDragged);
                        if(lib.logAll) {System.out.println("Mouse Dragged event dispatched success.");}
                    }
                }
            }

            @Override
            public void mouseMoved(MouseEvent e_) {dispatch(new TXMouseEvent(EEventType_MOUSE.MOUSE_MOVE, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel));}
        });

        super.addMouseWheelListener(e_ -> {

            int scrollAmount = e_.getScrollAmount();
            System.out.println("Mouse weeeeeeeeel: " + e_.toString());
            System.out.println("Mouse modifyers: " + e_.getModifiers() + ", ex " + e_.getModifiersEx());

            //if mouse whell event occur with key press... throw instantaneous whell event.
            if( ( e_.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK || ( e_.getModifiersEx() & KeyEvent.META_DOWN_MASK) == KeyEvent.META_DOWN_MASK )
            {
                dispatch(new TXMouseEvent(EEventType_MOUSE.MOUSE_WHELL_AND_KEY, e_, TXMainFrame.this.getInsets(), _currentTXAreaPanel));
            } else {
                //continual wheel integration
                _lastMouseWheel = e_;
                _mouseWheelCount += e_.getWheelRotation();
                _wheelTimeout.start(true);
            }
        });

        initComponents();
        _updateTimer.start();

        super.addKeyListener(new KeyListener()
        {
            // Maps each key char to its KEY_DOWN event for non-controller keys, so keyTyped can
            // attach the press as the origin of the typed event. A later press of the same char
            // replaces the stored entry.
            HashMap<Character, TXKeyboardEvent> _downList = new HashMap<>();
            
            @Override
            public final void keyPressed(KeyEvent e_)
            {
                TXKeyboardEvent event = new TXKeyboardEvent(EEventType_KEYBOARD.KEY_DOWN, e_);
                dispatch(event);
                if(!event.isController()) { _downList.put(event.getKeyChar(), event); }
            }

            @Override
            public final void keyReleased(KeyEvent e_)
            {
                TXKeyboardEvent event_ = new TXKeyboardEvent(EEventType_KEYBOARD.KEY_UP, e_);
                dispatch(event_);
            }

            @Override
            public final void keyTyped(KeyEvent e_)
            {
                TXKeyboardEvent event_;
                // Only chars up to 0xFF are evaluated, by their 8 bits; wider chars are normal key presses.
                switch(e_.getKeyChar() > 0xFF ? TXKeyboardEvent.KeyCommand.NOT_COMMAND : TXKeyboardEvent.KeyCommand.evaluate((byte) e_.getKeyChar()))
                {
                    case NOT_COMMAND:
                        // remove both finds and discards the stored press, so each KEY_DOWN serves
                        // as an origin at most once. When no press is stored, the origin is null.
                        dispatch(event_ = new TXKeyboardEvent(EEventType_KEYBOARD.KEY_PRESS, e_).setEventOrigin(_downList.remove(e_.getKeyChar())));
                        break;
                    default:
                        // Chars that evaluate to a command go out as KEY_COMMAND instead of
                        // KEY_PRESS, with the same origin lookup.
                        dispatch(event_ = new TXKeyboardEvent(EEventType_KEYBOARD.KEY_COMMAND, e_).setEventOrigin(_downList.remove(e_.getKeyChar())));
                }
            }
            
        });
        // This runs after initComponents and replaces its EXIT_ON_CLOSE. Closing the window
        // therefore only raises windowClosing, and the exit is left to dispatch or the panel.
        super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // With focus traversal keys disabled, Tab and Shift+Tab reach the key listener instead of
        // moving focus.
        super.setFocusTraversalKeysEnabled(false);
        super.setFocusable(true);
    }

    /**
     * As a field initializer, this runs before the constructor body, so the wheel listener can
     * already use it. On timeout it sends one MOUSE_WHELL1 built from the last notch but carrying
     * the summed rotation, then resets the sum. For example, three notches of +1 become one event
     * with rotation 3.
     */
    TXTimeout _wheelTimeout = new TXTimeout(10) {
        protected void onRun() {}
        protected void onTimeout()
        {
            // Null means no plain notch arrived since the last send, so nothing is dispatched.
            if(_lastMouseWheel != null) {
                TXMouseEvent TXMouseEvent = new TXMouseEvent(EEventType_MOUSE.MOUSE_WHELL1, _lastMouseWheel, TXMainFrame.this.getInsets(), _currentTXAreaPanel);
                TXMouseEvent.setWheelRotation(_mouseWheelCount);
                TXMainFrame.this.dispatch(TXMouseEvent);

                _mouseWheelCount = 0;
                _lastMouseWheel = null;
            }
        }
    };
    private MouseWheelEvent _lastMouseWheel;
    private int _mouseWheelCount;
    private JPanel _mainPanel;

    private void initComponents() {
        // paint is replaced without calling JPanel's own painting, so only the current TXPanel is
        // drawn. The border and background set below are never painted by this panel itself.
        _mainPanel = new JPanel()
        {
            @Override
            public void paint(Graphics g) {
                paintApplication((Graphics2D) g);
            }
        };

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        getContentPane().setLayout(new OverlayLayout(getContentPane()));

        _mainPanel.setBackground(getBackground());
        _mainPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        GroupLayout _mainPanelLayout = new GroupLayout(_mainPanel);
        _mainPanel.setLayout(_mainPanelLayout);
        // The gaps are 0 minimum, 132 by 164 preferred and Short.MAX_VALUE maximum. This gives
        // pack a default size while letting the panel stretch with the window.
        _mainPanelLayout.setHorizontalGroup(
            _mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 132, Short.MAX_VALUE)
        );
        _mainPanelLayout.setVerticalGroup(
            _mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 164, Short.MAX_VALUE)
        );

        getContentPane().add(_mainPanel);

        // Packed on the event thread: the new window's peer lays it out there at the same time.
        lib.secureRun(this::pack);
    }

    @Override
    public final void setBackground(Color background_) {
        // _mainPanel is null until initComponents runs, so earlier calls set only the frame's
        // colour.
        if(_mainPanel != null) { _mainPanel.setBackground(background_); }
        super.setBackground(background_);
    }

    private void paintApplication(Graphics2D g2d_)
    {
        if(_currentTXAreaPanel != null) { _currentTXAreaPanel.paintAll(g2d_); }
    }

    public void setFrame(TXPanel txPanel_) {

        // The previous panel is hidden and detached from this frame before the new one is
        // installed.
        if(_currentTXAreaPanel != null)
        {
            _currentTXAreaPanel.setVisible(false);
            _currentTXAreaPanel.setTXFrame(null);
        }

        if(txPanel_ != null) {
            txPanel_.setBackground(getBackground());

            int tLeft, tTop;

            Point currentCenter = getCenter();
            // If centralize was never called, or the frame has since moved or resized, the frame
            // keeps its top-left corner. Otherwise the new panel is centred on the stored point;
            // for example, centre (500,400) with a 200x100 panel gives left 400 and top 350.
            if((_center == null) || ((_center.x != currentCenter.x) || (_center.y != currentCenter.y))) {

                Point location = getLocation();

                tLeft = location.x;
                tTop = location.y;

            } else {
                tLeft = _center.x - txPanel_.getFrameWidth()/2;
                tTop = _center.y - txPanel_.getFrameHeight()/2;
            }

            final int tLeft_ = tLeft;
            final int tTop_ = tTop;

            // The bounds and the panel swap run through lib.awtRun. Until that runnable runs,
            // _currentTXAreaPanel still refers to the old, hidden panel, so events keep going to
            // it.
            lib.awtRun(new Runnable()
            {
                @Override
                public void run()
                {
                    TXMainFrame.this.setBounds(tLeft_, tTop_, txPanel_.getFrameWidth(), txPanel_.getFrameHeight());

                    TXMainFrame.this._currentTXAreaPanel = txPanel_;
                    TXMainFrame.this._currentTXAreaPanel.setTXFrame(TXMainFrame.this);

                    TXMainFrame.this._currentTXAreaPanel.setVisible(true);
                }
            });

        }
    }

    public final void dispatch(TXREvent event_)
    {
        // Events whose device is GUI are cast to TXGuiEvent. Only GUI_CLOSE_REQUEST gets handling
        // of its own, and every event, that one included, is then forwarded to the current panel.
        switch(event_.getDevice())
        {
            case GUI:
                switch(((TXGuiEvent) event_).getType())
                {
                    case GUI_CLOSE_REQUEST:
                        // Without a panel, a close request ends the JVM at once. Otherwise the
                        // panel decides, and TXPanel's default also exits.
                        if(_currentTXAreaPanel == null) {System.exit(0);} else { _currentTXAreaPanel.closeRequested(); }
                        break;
                }
                break;
        }

        if(_currentTXAreaPanel != null) { _currentTXAreaPanel.dispatch(event_); }

        // Every dispatched event repaints all registered frames and dialogs, not just this one.
        immediateUpdate();

    }

    public final void immediateUpdate()
    {
        updateAll();

    }
    

    public final void centralize() {
        TMonitor.centralize(this);
        // Stored so that setFrame can keep later panels centred on this point.
        _center = getCenter();
    }

    public final Point getCenter() {
        // Uses integer halves. For example, location (100,50) with size 301x200 gives (250,150).
        int x = getLocation().x + getWidth()/2;
        int y = getLocation().y + getHeight()/2;

        return new Point(x,y);
    }

    public final void setCenter(Point center_) {
        // Uses the current size, so a later resize moves the centre away from center_.
        int x = center_.x - getWidth()/2;
        int y = center_.y - getHeight()/2;

        this.setLocation(x, y);
    }

    public final boolean isMaximized() {
        // Only MAXIMIZED_BOTH counts. A frame maximized in just one direction is not reported as
        // maximized.
        return getExtendedState() == MAXIMIZED_BOTH;
    }


}
