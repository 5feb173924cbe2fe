/*
 * Builds and runs one actor window. The constructor creates the Employee first and ends the
 * process if that fails. It then builds the frame, icons, activity panel, menus and toolbar in
 * that order, because the menu and toolbar builders read the icons and the menu bar set up before
 * them. show() sizes and places the frame, refreshes the activity panel, makes it visible and
 * registers this panel in the shared Public.WINDOWS list. close() disconnects the employee,
 * disposes the frame and unregisters it, ending the process once the list is empty. Menu items and
 * toolbar buttons call the same protected actions, so both entry points behave alike.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.gui.GlassPanel;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Aplikacja Actor.
 */
public class BPActor extends JPanel implements AppType, ActorType {
    /** Okno aplikacji. */
    protected JFrame frame;
    /** Panel aktywnosci. */
    protected ActivityPanel panel;
    /** Pracownik. */
    protected Employee employee;
    /** Menu plik. */
    protected JMenu fileMenu;
    /** Menu modelu. */
    protected JMenu modelMenu;
    /** Menu pomoc. */
    protected JMenu helpMenu;
    /** Pasek narzedziowy. */
    protected JToolBar toolBar;

    /** Konstruktor obiektu. */
    public BPActor() {
        // zabezpieczone tworzenie obiektu aplikacji
        fatalError();
        // utworzenie okna aplikacji
        frame=new JFrame();
        GlassPanel glass=new GlassPanel();
        // The frame exists before createIcons runs, which it needs because createIcons sets the
        // frame's icon image.
        frame.setGlassPane(glass);
        // ustawianie schematu aplikacji
        setLayout(new BorderLayout());
        // tworzenie ikon
        createIcons();
        // tworzenie panelu aktywnosci
        createTable();
        // tworzenie menu
        createMenuBar();
        // tworzenie paska narzedziowego
        createToolBar();
        // obsluga wyjscia z aplikacji
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Default close is DO_NOTHING_ON_CLOSE, so the title-bar close button reaches close() only
        // through this listener and takes the same disconnect-and-unregister path as the File menu
        // item.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();                
            }           
        });        
        // ustawianie tytulu okna aplikacji
        frame.setTitle(Public.texts.getString("Actor"));
        // umieszczanie panelu na wierzchu aplikacji
        frame.getContentPane().setLayout(new BorderLayout());         
        // This panel, holding the toolbar at North and the activity panel at Center, fills the
        // frame's content pane.
        frame.getContentPane().add("Center",this);
    }

    /** Zabezpieczenie przed bledem tworzenia obiektu aplikacji. */ 
    protected void fatalError() {
        // Any exception while building the Employee shows an unparented error dialog and ends the
        // whole process with status 0, so no half-built window is left.
        try {
            // tworzenie pracownika
            employee=new Employee(this);
        } catch (Exception ex) {
            // komunikat o bledzie
            JOptionPane.showMessageDialog(null,Public.texts.getString("FatalErrorWhileLoadingApplication"),Public.texts.getString("Error")+"!",JOptionPane.ERROR_MESSAGE);
            // wyjscie z aplikacji
            System.exit(0);
        }        
    }

    /** Wyswietlanie aplikacji. */
    public void show() {
        // pobieranie informacji o ekranie
        Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
        // This overrides Component.show(), so showing this panel shows its whole frame. The frame
        // takes half the screen on each axis; for example, a 1920x1080 screen gives a 960x540
        // window.
        float size=0.5f;
        int width=(int)(size*screen.width);
        int height=(int)(size*screen.height);
        // ustawianie rozmiaru okna aplikacji
        getFrame().setSize(width,height);
        // ustawianie poczatkowej lokalizacji okna na ekranie
        int locx=screen.width/2-width/2+(int)(Math.random()*50-25);
        // Centres the window, then shifts it by an offset of at most 25 pixels per axis, so
        // windows opened one after another do not sit exactly on top of each other. On a 1920-wide
        // screen with width 960, locx is 480 plus or minus up to 25.
        int locy=screen.height/2-height/2+(int)(Math.random()*50-25);
        // Clamps keep the top-left corner from going off-screen if the offset ever pushes it
        // negative.
        if (locx<0) locx=0;
        if (locy<0) locy=0;
        getFrame().setLocation(locx,locy);
        // uzupelnianie panelu aktywnosci
        panel.update();
        // wyswietlanie okna
        getFrame().show();
        // ustawianie domyslnego fokusu
        requestDefaultFocus();
        // rejestrowanie okna aplikacji
        synchronized (Public.WINDOWS) {
            // The window is registered only after it becomes visible. Registration is synchronized
            // on the shared vector because close() removes entries from the same list and tests
            // whether it is empty.
            Public.WINDOWS.addElement(this);
        }
    }       

    /**
     * Pobieranie okna aplikacji.
     * @return Okno aplikacji.
     */
    public JFrame getFrame() {
        return frame;    
    }
    
    /**
     * Pobieranie panelu aktywnosci.
     * @return Panel aktywnosci.
     */
    public ActivityPanel getPanel() {
        return panel;
    }
    
    /** 
     * Pobieranie pracownika. 
     * @return Pracownik. 
     */
    public Employee getEmployee() {
        return employee;
    }
    
    /** 
     * Ustawianie pracownika. 
     * @param employee Pracownik. 
     */
    public void setEmployee(Employee employee) {
        // Replaces the employee that close() will later disconnect.
        this.employee=employee;    
    }
    
    /** Tworzenie panelu aktywnosci. */
    protected void createTable() {
        // The activity panel gets this window as its owner. show() and update() refresh it, and
        // chargeActivity delegates to it.
        panel=new ActivityPanel(this);
        add("Center",panel);               
    }
    
    /** Tworzenie paska menu. */
    protected void createMenuBar() {
        // The bar must be on the frame before the three builders run, because each appends its
        // menu through frame.getJMenuBar(). Menus appear left to right in call order: File, Model,
        // Help.
        JMenuBar menu=new JMenuBar();
        frame.setJMenuBar(menu);
        createFileMenu();
        createModelMenu();
        createHelpMenu();
    }
    
    /** Tworzenie paska szybkiego dostepu do funkcji programu. */
    protected void createToolBar() {
        // The toolbar is fixed in place and borderless. It gets the connect button and then the
        // charge button, each followed by a separator, and is placed at the top of this panel.
        toolBar=new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setBorderPainted(false);
        createFileTools();
        createModelTools();        
        add("North",toolBar);
    }
    
    /** Tworzenie menu plik. */
    protected void createFileMenu() {
        fileMenu=new JMenu(Public.texts.getString("File"));
        // pozycja okno
        JMenuItem window=new JMenuItem(Public.texts.getString("NewWindow"));
        // Ctrl+N opens a separate BPActor window with its own Employee.
        window.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
        window.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newWindow();
            }                
        });
        // pozycja podlaczanie do sieci
        JMenuItem connect=new JMenuItem(Public.texts.getString("Connectivity")+"...");
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connectivity();
            }
        });
        // pozycja zamknij
        JMenuItem close=new JMenuItem(Public.texts.getString("Close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }                
        });
        // Menu order is New Window, separator, Connectivity, separator, Close.
        fileMenu.add(window);
        fileMenu.addSeparator();
        fileMenu.add(connect);
        fileMenu.addSeparator();
        fileMenu.add(close);
        frame.getJMenuBar().add(fileMenu);           
    }
    
    /** Tworzenie ikon menu plik. */
    protected void createFileTools() {
        // The icon comes from the shared Public.ICONS map, under the key that createIcons stored
        // it with.
        ImageIcon icon=(ImageIcon)Public.ICONS.get("connect");
        JButton connect=new JButton(icon);
        connect.setToolTipText(Public.texts.getString("Connectivity"));
        // One-pixel margins keep the icon-only button compact. It calls the same handler as the
        // File menu's Connectivity item.
        connect.setMargin(new Insets(1,1,1,1));
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connectivity();
            }                
        });
        toolBar.add(connect);
        toolBar.addSeparator();
    }
    
    /** Tworzenie menu model. */
    protected void createModelMenu() {
        modelMenu=new JMenu(Public.texts.getString("Model"));
        // pozycja zaladowanie/rozladowanie zaznaczonych aktywnosci
        JMenuItem charge=new JMenuItem(Public.texts.getString("ChargeDischarge"));
        charge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chargeActivity();
            }                
        });
        modelMenu.add(charge);
        frame.getJMenuBar().add(modelMenu);
    }    
    
    /** Tworzenie ikon menu model. */
    protected void createModelTools() {
        ImageIcon icon=(ImageIcon)Public.ICONS.get("charge");
        JButton charge=new JButton(icon);
        // The tooltip uses a different text key from the menu item, but both call chargeActivity,
        // which acts on the activity panel's selection.
        charge.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
        charge.setMargin(new Insets(1,1,1,1));
        charge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chargeActivity();
            }                
        });
        toolBar.add(charge);
        toolBar.addSeparator();
    }    
    
    /** Tworzenie menu pomoc. */
    protected void createHelpMenu() {
        helpMenu=new JMenu(Public.texts.getString("Help"));
        // pozycja zasoby
        JMenuItem resources=new JMenuItem(Public.texts.getString("Resources")+"...");
        resources.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Shows the current free memory and offers to run the garbage collector.
                confirmCollector();
            }                
        });
        // pozycja o programie
        JMenuItem about=new JMenuItem(Public.texts.getString("About")+"...");
        about.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // wyswietlanie okna o programie
                new AboutDialog(BPActor.this).show();
            }                
        });        
        helpMenu.add(resources);
        helpMenu.addSeparator();
        helpMenu.add(about);        
        frame.getJMenuBar().add(helpMenu);           
    }
    
    /** Tworzenie ikon programu. */
    public void createIcons() {
        // Each image is stored in Public.ICONS under its key, with the key also used as the icon
        // description. Every new window reloads the images and overwrites the same keys. Only
        // "bpactor" is used directly here, as the frame icon; the others are stored for lookup by
        // key.
        String key="bpactor";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/bpactor.gif"),key));
        frame.setIconImage(((ImageIcon)Public.ICONS.get(key)).getImage());
        
        key="bpactor2x";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/bpactor2x.gif"),key));
        key="connect";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/connect.gif"),key));
        key="disconnect";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/disconnect.gif"),key));
        key="charge";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/charge.gif"),key));
        key="execute";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/execute.gif"),key));
        key="start";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/start.gif"),key));
        key="finish";
        Public.ICONS.put(key,new ImageIcon(loadImage("/images/finish.gif"),key));
    }        
    
    /** 
     * Ladowanie ikony. 
     * @param path Sciezka odniesienia ikony.
     * @return Obraz ikony.
     */
    protected Image loadImage(String path) {
        // A null path gives a null image. Otherwise the toolkit builds the image from the
        // class-path resource URL. If that throws, the resource stream is read into a byte array
        // and the image is built from those bytes. If the fallback also fails, null is returned.
        if (path==null) return null;
        Image image=null;
        Toolkit toolkit=Toolkit.getDefaultToolkit();
        try {
            image=toolkit.getImage(this.getClass().getResource(path));
        } catch (Exception e) {
            byte buffer[]=null;
            // ladowanie zasobu z systemu klas
            InputStream in=this.getClass().getResourceAsStream(path);
            // tworzenie bufora tablicowego i czytanie
            try {
                // The buffer is sized by available(). Any failure in this block is swallowed, so
                // the image stays null.
                buffer=new byte[in.available()];
                in.read(buffer);
                in.close();
                image=toolkit.createImage(buffer);
            } catch (Exception e2) {}
        }
        return image;
    }        
    
    /** Zbieranie smieci. */
    protected void confirmCollector() {
        String[] options=new String[2];
        options[0]=Public.texts.getString("Yes");
        options[1]=Public.texts.getString("No");
        Runtime runtime=Runtime.getRuntime();
        // The message appends the current free heap bytes from Runtime.freeMemory() and a closing
        // parenthesis to the localized text. The dialog is parented to this frame.
        int choice=JOptionPane.showOptionDialog(getFrame(),new String(Public.texts.getString("GarbageCollector")+" "+runtime.freeMemory()+")"),
            Public.texts.getString("Confirm")+"!",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
        // Choosing Yes (index 0, equal to YES_OPTION) runs gc. Choosing No (1) or closing the
        // dialog (CLOSED_OPTION, -1) does nothing.
        switch (choice) {
            case JOptionPane.YES_OPTION :
                runtime.gc();
                break;
            default :
                break;
        }
    }    
    
    /** Tworzenie nowego okna aplikacji. */
    protected void newWindow() {
        // tworzenie nowego okna
        BPActor window=new BPActor();
        // wyswietlanie okna
        window.show();        
    }
    
    /** Zaladunek/rozladunek zaznaczonych aktywnosci. */
    protected void chargeActivity() {
        panel.chargeActivity();
    }
    
    /** Podlaczenie do sieci. */
    protected void connectivity() {
        // The connectivity dialog is opened with this window as its owner.
        new ConnectivityDialog(this).show();
    }
    
    /** Uaktualnianie panelu aktywnosci. */
    public void update() {
        panel.update();
    }
    
    /** Rozlaczenie i zakonczenie okna. */
    protected void close() {
        // The employee is disconnected before the frame is disposed. Exit happens inside the
        // synchronized block only when this was the last registered window, so closing one of
        // several windows leaves the others running. Removing a window that was never registered
        // changes nothing.
        employee.disconnect();
        getFrame().dispose();
        synchronized (Public.WINDOWS) {
            Public.WINDOWS.removeElement(this);
            if (Public.WINDOWS.isEmpty()) {
                System.exit(0);
            }
        }
    }
}
