package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ViewAnalysis;
import bpm.method.Analyzer;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Panneau pour afficher un dictionnaire. Ce panneau contient une liste pour
 * afficher les éléments et des boutons pour analyser et consulter un élément.
 *
 */
public class DictPanel extends JPanel implements Updateable {

    /**
     * Application associé.
     */
    protected AppType app;

    /**
     * Vecteur des éléments triés (classe <tt>Nameable</tt>).
     *
     * @see SortedVector
     * @see Nameable
     */
    protected SortedVector elements;

    /**
     * Modèle de données de la liste.
     *
     * @see DefaultListModel
     */
    protected DefaultListModel model;

    /**
     * La liste.
     *
     * @see JList
     */
    protected JList list;

    /**
     * Le panneau de défilement de la liste.
     *
     * @see JScrollPane
     */
    protected JScrollPane scroll;

    /**
     * Construit un panneau avec une application et la liste des éléments à
     * afficher.
     *
     * @param app l'application.
     * @param elts vecteur des éléments.
     * @see Vector
     */
    public DictPanel(AppType app, Vector elts) {

        // The list is kept in name order: each element is inserted into a SortedVector, and the
        // model is filled from that vector rather than from the argument.
        this.app = app;
        elements = new SortedVector() {
            public boolean compare(Object elt1, Object elt2) {
                // Returns true when the first name sorts strictly before the second under the
                // default locale's Collator. Every element must be Nameable or this cast throws.
                return Collator.getInstance().compare(((Nameable) elt1).getName(), ((Nameable) elt2).getName()) < 0;
            }
        };
        model = new DefaultListModel();
        for (Enumeration enumeration = elts.elements(); enumeration.hasMoreElements();) {
            elements.insertElement(enumeration.nextElement());
        }
        // The model is filled only after all inserts, so it shows the final sorted order.
        for (Enumeration enumeration = elements.elements(); enumeration.hasMoreElements();) {
            model.addElement(enumeration.nextElement());
        }
        setLayout(new BorderLayout());

        JPanel listPanel = new JPanel(new BorderLayout());
        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new NameCellRenderer());
        scroll = new JScrollPane(list);
        listPanel.add(BorderLayout.CENTER, scroll);
        listPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel buttonPanel = new JPanel(new BorderLayout());
        // Three equal rows with an empty filler in the last one keep the two buttons at a third of
        // the column height each.
        JPanel topPanel = new JPanel(new GridLayout(3, 1, 10, 10));
        JButton analyzeButton = new JButton(" " + Public.texts.getString("Analyze") + " ");
        JButton viewButton = new JButton(" " + Public.texts.getString("View") + " ");
        topPanel.add(analyzeButton);
        topPanel.add(viewButton);
        topPanel.add(new JPanel());
        buttonPanel.add(BorderLayout.NORTH, topPanel);
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        analyzeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                analyzeElement();
            }
        });

        viewButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                viewElement();
            }
        });

        // Single clicks only select, and selection is handled by the JList itself. Only a double
        // click opens the element.
        list.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event) {
                DictPanel.this.mouseClicked(event);
            }
        });
        add(BorderLayout.CENTER, listPanel);
        add(BorderLayout.EAST, buttonPanel);
    }

    /**
     * Donne la liste des éléments à afficher.
     *
     * @param elts vecteur des éléments.
     * @see Vector
     */
    public void setElements(Vector elts) {

        // Both the sorted vector and the model are cleared first, so a second call replaces the
        // previous contents instead of adding to them.
        elements.removeAllElements();
        model.removeAllElements();
        for (Enumeration enumeration = elts.elements(); enumeration.hasMoreElements();) {
            elements.insertElement(enumeration.nextElement());
        }
        for (Enumeration enumeration = elements.elements(); enumeration.hasMoreElements();) {
            model.addElement(enumeration.nextElement());
        }
        list.revalidate();
    }

    /**
     * Analyse l'élément sélectionné dans la liste.
     *
     * @see JList#getSelectedValue
     * @see JRootPane#getCursor
     * @see JRootPane#setCursor(Cursor)
     * @see Analyzer#analyze
     */
    protected void analyzeElement() {

        // Elements shown here must be ProcessElement for the analyze and view actions. With no
        // selection, nothing happens.
        ProcessElement element = (ProcessElement) list.getSelectedValue();
        if (element == null) {
            return;
        }
        Cursor oldCursor = getRootPane().getCursor();
        // The wait cursor covers both the analysis and the creation of its window. The previous
        // cursor is put back afterwards.
        getRootPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Analyzer analyzer = new Analyzer(app);
        Hashtable analysis = analyzer.analyze(element);
        new ViewAnalysis(app, element, analysis).show();
        getRootPane().setCursor(oldCursor);
    }

    /**
     * Consulte l'élément sélectionné dans la liste.
     *
     * @see JList#getSelectedValue
     * @see JList#setSelectedValue(Object,boolean)
     * @see ProcessElement#view
     */
    protected void viewElement() {

        ProcessElement element = (ProcessElement) list.getSelectedValue();
        if (element == null) {
            return;
        }
        element.view(app);
        // Reselects the element and scrolls it into view after it has been consulted.
        list.setSelectedValue(element, true);
    }

    /**
     * Appelé lors d'un click de souris sur la liste. Appelle la consultation de
     * l'élément sur les double click.
     *
     * @param event paramètres du click de souris.
     * @see MouseEvent#getClickCount
     */
    public void mouseClicked(MouseEvent event) {

        if (event.getClickCount() == 2) {
            viewElement();
        }
    }

    /**
     * Met à jour le panneau.
     *
     * @see Updateable
     * @see JList#revalidate
     */
    public void update() {

        list.revalidate();
    }
}
