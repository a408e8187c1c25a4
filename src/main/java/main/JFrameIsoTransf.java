/*
 * Shows a fixed-size Swing window that displays the results for one or more logical files. Each
 * file has a read-only header table model, a set of payment tabs and text for summary and detail
 * PDFs. The setters and saveModels/saveTabs store that data in lists and an array indexed by file
 * number. The Anterior/Siguiente handlers use docActual as that index to swap the header model,
 * rebuild the tabs, reapply cell renderers and update the progress text. The other buttons open an
 * error window, export PDFs through ISOTransf.deployPDF, show an about box, or end the process
 * with status 0 (Firmar) or 1 (Cancelar). Tab order comes from a fixed component list that is
 * built once, at the end of the constructor.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class JFrameIsoTransf extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Number of logical files. It is static and set by each constructor call. main passes its
     * initial value of 0, so a frame started from main gets a zero-length models_cab and hidden
     * navigation controls.
     */
    private static int numeroFicheros = 0;
    private JPanel contentPane;
    private JPanel panelTabbedPane;
    private JTable tableGrpHdr;
    private JPanel panelButtons, panelButtonsLogicos;
    private JSeparator separator_botones;
    private JSeparator separator_cabecera;
    private JButton btnErrores, btnFirmar, btnCancelar;
    private List<String> strNombreFichero;
    /**
     * Text put into the error window's text area each time Errores is activated. It is read at
     * that moment, so later setStrErrores calls show up the next time the window opens.
     */
    private String strErrores;
    /**
     * One String[] per logical file, in the order the setters were called. The PDF buttons join
     * these arrays, and btnPDFLogico picks the one at docActual.
     */
    private List<String[]> strResumen, strDetalle;
    /**
     * Appended together with strDetalle by setStrDetalle, so index i of both lists refers to the
     * same logical file.
     */
    private List<String[]> strTitulosDetalle;
    private String strTituloErrores;
    private JTabbedPane tabbedPanePmtInfs;
    private JTable tablePmtInf;
    /**
     * Tab titles per logical file, kept in the same index order as tabsList. Only the mouse-click
     * navigation handlers use them as tab titles.
     */
    private List<String[]> strNombrePest;
    /**
     * Static, so every constructor call replaces it with a policy built from that frame's buttons.
     */
    static MyOwnFocusTraversalPolicy newPolicy;
    /**
     * Static array with one header table model per logical file, filled by saveModels. A null slot
     * makes the navigation handlers print a message instead of switching the view.
     */
    private static DefaultTableModel[] models_cab;
    /**
     * Static list of tab panel arrays. saveTabs appends to it, so entry i is whatever the i-th
     * call stored, and navigation reads it at docActual.
     */
    private static List<JPanelPestanasPmtInf[]> tabsList = new ArrayList<>();
    /**
     * One renderer instance shared by every column of the header table. It centres cell text.
     */
    private DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
    /**
     * Maps a logical file index to the data given to RenderCeldasError. Only files that have a key
     * here get the error renderer on their header columns.
     */
    Map<Integer, HashMap<Integer, List<String>>> celdasErrorGrp = new HashMap<>();

    /**
     * Zero-based index of the logical file on screen. The navigation buttons wrap it around in
     * both directions.
     */
    private int docActual = 0;

    /**
     * Launch the application.
     *
     * @param args
     */
    public static void main(String[] args) {
        // The frame is built and shown on the event dispatch thread. Any exception from
        // construction is only printed, so no window appears.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    JFrameIsoTransf frame = new JFrameIsoTransf(numeroFicheros);
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the frame.
     *
     * @param numFicheros
     */
    public JFrameIsoTransf(final int numFicheros) {
        // System.exit(1) runs in this listener, before JFrame applies EXIT_ON_CLOSE. Closing the
        // window therefore ends the process with status 1, the same as Cancelar, and not with 0.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(1);
            }
        });
        numeroFicheros = numFicheros;
        // Sized once here. saveModels therefore accepts only indexes 0 to numeroFicheros-1, and a
        // larger index throws ArrayIndexOutOfBoundsException. Because the field is static, a new
        // frame discards the models stored for an earlier one.
        models_cab = new DefaultTableModel[numeroFicheros];
        strResumen = new ArrayList<>();
        strDetalle = new ArrayList<>();
        strTitulosDetalle = new ArrayList<>();
        strNombreFichero = new ArrayList<>();
        strNombrePest = new ArrayList<>();

        // Undoes maximising right away, so the window keeps the fixed size that the GroupLayout
        // sizes below are built for.
        this.addWindowStateListener(new WindowStateListener() {
            @Override
            public void windowStateChanged(WindowEvent event) {
                if (event.getNewState() == MAXIMIZED_BOTH) {
                    setExtendedState(NORMAL);
                }
            }
        });

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // setSize overrides the size given by setBounds, so the window opens at 100,100 with a
        // size of 1000x397.
        setBounds(100, 100, 980, 410);
        setSize(new Dimension(1000, 397));
        setIconImage(new ImageIcon(getClass().getResource("/png/editran_FF.png")).getImage());
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        final JPanel panelCabecera = new JPanel();
        panelCabecera.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panelCabecera.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        panelCabecera.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        panelCabecera.setLayout(new BorderLayout(0, 0));
        // tableModelGrp is an instance field initialiser. Field initialisers run before the
        // constructor body, so the model already exists here even though it is declared further
        // down.
        tableGrpHdr = new JTable(tableModelGrp);
        tableGrpHdr.setIntercellSpacing(new Dimension(8, 1));
        tableGrpHdr.setMaximumSize(new Dimension(0, 50));
        tableGrpHdr.setToolTipText("");
        // Tooltip text is recomputed on every mouse move, so it always shows the full value of the
        // cell under the pointer, which helps when a column is too narrow to show it.
        tableGrpHdr.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                tableGrpHdr.setToolTipText(getToolTipText(e));
            }
        });
        tableGrpHdr.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        tableGrpHdr.setForeground(Color.BLUE);
        // The table is not inside a JScrollPane, which would normally place the header itself. The
        // header is therefore added by hand above the table in the BorderLayout.
        JTableHeader tableHeader = tableGrpHdr.getTableHeader();
        tableHeader.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        tableHeader.setAlignmentY(Component.CENTER_ALIGNMENT);
        tableHeader.setBackground(Color.LIGHT_GRAY);
        panelCabecera.add(tableHeader, BorderLayout.NORTH);
        panelCabecera.add(tableGrpHdr, BorderLayout.CENTER);
        panelButtons = new JPanel();
        panelButtonsLogicos = new JPanel();
        separator_botones = new JSeparator();
        separator_cabecera = new JSeparator();
        JButton btnAcercaDe = new JButton("");
        btnAcercaDe.setForeground(Color.WHITE);
        btnAcercaDe.setToolTipText("Acerca de...");
        btnAcercaDe.setPreferredSize(new Dimension(39, 39));
        scrollPane = new JScrollPane();
        // Caps the payment-tab area at 100 pixels of height and turns off horizontal scrolling, so
        // wide tabs are clipped rather than scrolled.
        scrollPane.setMaximumSize(new Dimension(Short.MAX_VALUE, 100));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        btnAnterior = new JButton("Anterior");
        btnAnterior.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(146, 23));
        progressBar.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        // The range runs from 0 to numFicheros, and the value starts at 1. With 3 files the bar
        // starts one third full and reads "Fichero lógico 1/3".
        progressBar.setMaximum(numFicheros);
        progressBar.setMinimum(0);
        progressBar.setValue(1);
        progressBar.setStringPainted(true);
        progressBar.setString("Fichero lógico " + (docActual + 1) + "/" + numFicheros);
        btnSiguiente = new JButton("Siguiente");
        btnSiguiente.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        // With zero or one logical file there is nothing to step through, so both navigation
        // buttons and the progress bar are hidden. The layout still keeps their space, see
        // setHonorsVisibility below.
        if (numFicheros <= 1) {
            btnAnterior.setVisible(false);
            progressBar.setVisible(false);
            btnSiguiente.setVisible(false);
        }
        panelButtonsLogicos.add(btnAnterior);
        panelButtonsLogicos.add(progressBar);
        panelButtonsLogicos.add(btnSiguiente);
        // The tabbed pane is created and set as the scroll pane's view in the same statement, so
        // the tabs scroll vertically inside the 100-pixel cap.
        scrollPane.setViewportView(tabbedPanePmtInfs = new JTabbedPane());
        tabbedPanePmtInfs.setFont(new Font("Neo Sans Medium", Font.ITALIC, 12));

        btnFirmar = new JButton("Firmar");
        // Enter is handled in a key listener so that a focused button reacts to it as well as to
        // clicks. The same pattern repeats for every button below, with the key and action
        // handlers doing the same work.
        btnFirmar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Status 0 marks acceptance. Every other exit in this class uses 1.
                    System.exit(0);
                }
            }
        });
        btnFirmar.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        btnFirmar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                System.exit(0);
            }
        });
        btnCancelar = new JButton("Cancelar");
        btnCancelar.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        btnCancelar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Cancelling, whether by Enter, by click or by closing the window, ends the
                    // process with status 1.
                    System.exit(1);
                }
            }
        });
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(1);
            }
        });
        panelButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        panelButtonsLogicos.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        btnErrores = new JButton("Errores");
        // Starts hidden and disabled, and nothing in this class changes that. getjBtnErrores
        // exposes the button so other code can turn it on. While it is disabled, the focus policy
        // skips it.
        btnErrores.setVisible(false);
        btnErrores.setEnabled(false);
        btnErrores.setForeground(Color.RED);
        btnErrores.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // A new error window is created on each activation. It takes its title and
                    // text from strTituloErrores and strErrores at that moment and is placed at
                    // screen position 100,100.
                    JFrameError error = new JFrameError();
                    error.setTitle(strTituloErrores);
                    error.getjTextArea1().setText(getStrErrores());
                    error.setLocation(100, 100);
                    error.setVisible(true);
                }
            }
        });
        btnErrores.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        btnErrores.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                JFrameError error = new JFrameError();
                error.setTitle(strTituloErrores);
                error.getjTextArea1().setText(getStrErrores());
                error.setLocation(100, 100);
                error.setVisible(true);
            }
        });
        panelButtons.add(btnErrores);


        JButton btnPDFResumen = new JButton("Generar PDF resumen");
        btnPDFResumen.setForeground(Color.BLUE);
        btnPDFResumen.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        btnPDFResumen.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Builds one list of lines from all summaries. With two summaries of 3 lines
                    // each, the list holds: header, 3 lines, "\n", header, 3 lines, "\n", which is
                    // 10 entries. With a single summary the header is left out, giving 4 entries.
                    // The header counts files with numFicheros, not with strResumen.size().
                    List<String> resumenes = new ArrayList<>();
                    for (int i = 0; i < strResumen.size(); i++) {
                        if (strResumen.size() > 1) {
                            resumenes.add("___ FICHERO LÓGICO " + (i + 1) + " DE " + numFicheros + " ___\n");
                        }
                        resumenes.addAll(Arrays.asList(strResumen.get(i)));
                        resumenes.add("\n");
                    }
                    // The chooser starts in the working directory and allows only a directory. The
                    // PDF name is built by deployPDF from the input file path and the suffix.
                    JFileChooser chooser = new JFileChooser();
                    chooser.setCurrentDirectory(new File("."));
                    chooser.setDialogTitle("Directorio de destino");
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    //
                    // disable the "All files" option.
                    //
                    chooser.setAcceptAllFileFilterUsed(false);
                    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                        // The summary export passes false and the suffix "-resumen". The full
                        // export below passes true and "-completo".
                        ISOTransf.deployPDF(ISOTransf.ficheroEntrada.getPath(), chooser.getSelectedFile().getPath(), resumenes.toArray(new String[resumenes.size()]), false, "-resumen");
                    }
                }
            }
        });
        btnPDFResumen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<String> resumenes = new ArrayList<>();
                for (int i = 0; i < strResumen.size(); i++) {
                    if (strResumen.size() > 1) {
                        resumenes.add("___ FICHERO LÓGICO " + (i + 1) + " DE " + numFicheros + " ___\n");
                    }
                    resumenes.addAll(Arrays.asList(strResumen.get(i)));
                    resumenes.add("\n");
                }
                JFileChooser chooser = new JFileChooser();
                chooser.setCurrentDirectory(new File("."));
                chooser.setDialogTitle("Directorio de destino");
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);
                if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    ISOTransf.deployPDF(ISOTransf.ficheroEntrada.getPath(), chooser.getSelectedFile().getPath(), resumenes.toArray(new String[resumenes.size()]), false, "-resumen");
                }
            }
        });
        panelButtons.add(btnPDFResumen);

        btnPDF = new JButton("Generar PDF");
        btnPDF.setForeground(Color.BLUE);
        btnPDF.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));

        btnPDF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Joins the detail lines of every logical file in order, with no separators
                    // between files, which is unlike the summary export.
                    List<String> detalles = new ArrayList<>();
                    for (int i = 0; i < strDetalle.size(); i++) {
                        detalles.addAll(Arrays.asList(strDetalle.get(i)));
                    }
                    JFileChooser chooser = new JFileChooser();
                    chooser.setCurrentDirectory(new File("."));
                    chooser.setDialogTitle("Directorio de destino");
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    //
                    // disable the "All files" option.
                    //
                    chooser.setAcceptAllFileFilterUsed(false);
                    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                        ISOTransf.deployPDF(ISOTransf.ficheroEntrada.getPath(), chooser.getSelectedFile().getPath(), detalles.toArray(new String[detalles.size()]), true, "-completo");
                    }
                }
            }
        });
        btnPDF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<String> detalles = new ArrayList<>();
                for (int i = 0; i < strDetalle.size(); i++) {
                    detalles.addAll(Arrays.asList(strDetalle.get(i)));
                }
                JFileChooser chooser = new JFileChooser();
                chooser.setCurrentDirectory(new File("."));
                chooser.setDialogTitle("Directorio de destino");
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);
                if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    ISOTransf.deployPDF(ISOTransf.ficheroEntrada.getPath(), chooser.getSelectedFile().getPath(), detalles.toArray(new String[detalles.size()]), true, "-completo");
                }
            }
        });
        panelButtons.add(btnPDF);

        btnPDFLogico = new JButton("Generar PDF del documento lógico");
        btnPDFLogico.setForeground(Color.BLUE);
        btnPDFLogico.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));

        // Exporting a single logical file only makes sense when there are several, so the button
        // is hidden for zero or one file. The focus order below checks this visibility.
        if (numFicheros <= 1) {
            btnPDFLogico.setVisible(false);
        }
        panelButtons.add(btnPDFLogico);
        panelButtons.add(btnFirmar);
        panelButtons.add(btnCancelar);

        // Scaled to 39x39 so the icon fills the about button, whose preferred size is set to the
        // same value above.
        Image img = new ImageIcon(getClass().getResource("/png/indra.png")).getImage();
        Image newimg = img.getScaledInstance(39, 39, java.awt.Image.SCALE_SMOOTH);

        btnPDFLogico.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    JFileChooser chooser = new JFileChooser();
                    chooser.setCurrentDirectory(new File("."));
                    chooser.setDialogTitle("Directorio de destino");
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    //
                    // disable the "All files" option.
                    //
                    chooser.setAcceptAllFileFilterUsed(false);
                    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                        // Exports only the file on screen. docActual 1 of 3 gives the suffix
                        // "-2de3". strDetalle must hold an entry at docActual, or get throws
                        // IndexOutOfBoundsException.
                        ISOTransf.deployPDF(ISOTransf.ficheroEntrada.getPath(), chooser.getSelectedFile().getPath(),
                                strDetalle.get(docActual), true, "-" + (docActual + 1) + "de" + numFicheros);
                    }
                }
            }
        });
        btnPDFLogico.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setCurrentDirectory(new File("."));
                chooser.setDialogTitle("Directorio de destino");
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);
                if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    ISOTransf.deployPDF(ISOTransf.ficheroEntrada.getPath(), chooser.getSelectedFile().getPath(),
                            strDetalle.get(docActual), true, "-" + (docActual + 1) + "de" + numFicheros);
                }
            }
        });


        btnAcercaDe.setIcon(new ImageIcon(newimg));
        btnAcercaDe.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The box is positioned relative to the content pane before pack sets its
                    // size.
                    AboutBox ab = new AboutBox();
                    ab.setLocationRelativeTo(contentPane);
                    ab.pack();
                    ab.setVisible(true);
                }
            }
        });
        btnAcercaDe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                AboutBox ab = new AboutBox();
                ab.setLocationRelativeTo(contentPane);
                ab.pack();
                ab.setVisible(true);
            }
        });
        btnAnterior.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Steps back with wrap-around. With 3 files, going back from index 0 lands on
                    // index 2.
                    docActual--;
                    if (docActual < 0) {
                        docActual = numFicheros - 1;
                    }
                    // docActual keeps its new value even when the model slot is empty. In that
                    // case only a message is printed and the previous file stays on screen.
                    if (models_cab[docActual] != null) {
                        tableGrpHdr.setModel(models_cab[docActual]);
                        tabbedPanePmtInfs.removeAll();
                        for (int i = 0; i < tabsList.get(docActual).length; i++) {
                            if (tabsList.get(docActual)[i] != null) {
                                // The keyboard path titles tabs as "Pago i/n" from the array
                                // length. The mouse path below uses the stored strNombrePest
                                // titles instead.
                                tabbedPanePmtInfs.addTab("Pago " + (i + 1) + "/" + tabsList.get(docActual).length, tabsList.get(docActual)[i]);
                                tabbedPanePmtInfs.setComponentAt(i, tabsList.get(docActual)[i]);
                            }
                        }
                        tabbedPanePmtInfs.updateUI();
                        // setModel rebuilds the table's columns from the new model, which drops
                        // the renderers set earlier. The centre renderer therefore has to be
                        // applied again to every column after each switch.
                        int columnCount = tableGrpHdr.getColumnCount();
                        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                        for (int i = 0; i < columnCount; i++) {
                            tableGrpHdr.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
                        }
                        // For files with recorded error cells, a RenderCeldasError replaces the
                        // centre renderer on every column, so the centred look is not kept for
                        // those files. A new instance is created for each column.
                        if (celdasErrorGrp.containsKey(docActual)) {
                            for (int nColumn = 0; nColumn < getjTableGrpHdr().getColumnCount(); nColumn++) {
                                getjTableGrpHdr().getColumnModel().getColumn(nColumn).setCellRenderer(new RenderCeldasError(celdasErrorGrp.get(docActual)));
                            }
                        }
                        // The value and text follow docActual + 1, so the bar shows a 1-based
                        // position, for example "Fichero lógico 3/3" for index 2.
                        progressBar.setValue(docActual + 1);
                        progressBar.setString("Fichero lógico " + (docActual + 1) + "/" + numFicheros);
                        // Repaints the hand-placed header and its panel so they show the new
                        // model's column names.
                        tableHeader.updateUI();
                        panelCabecera.updateUI();
                    } else {
                        System.out.println("No es posible mostrar el documento " + docActual);
                    }
                }
            }
        });
        btnAnterior.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                docActual--;
                if (docActual < 0) {
                    docActual = numFicheros - 1;
                }
                if (models_cab[docActual] != null) {
                    tableGrpHdr.setModel(models_cab[docActual]);
                    tabbedPanePmtInfs.removeAll();
                    for (int i = 0; i < tabsList.get(docActual).length; i++) {
                        if (tabsList.get(docActual)[i] != null) {
                            // The mouse path needs strNombrePest to hold a title array at
                            // docActual that is at least as long as the tab array.
                            tabbedPanePmtInfs.addTab(strNombrePest.get(docActual)[i], tabsList.get(docActual)[i]);
                            tabbedPanePmtInfs.setComponentAt(i, tabsList.get(docActual)[i]);
                        }
                    }
                    tabbedPanePmtInfs.updateUI();
                    int columnCount = tableGrpHdr.getColumnCount();
                    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                    for (int i = 0; i < columnCount; i++) {
                        tableGrpHdr.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
                    }
                    if (celdasErrorGrp.containsKey(docActual)) {
                        for (int nColumn = 0; nColumn < getjTableGrpHdr().getColumnCount(); nColumn++) {
                            getjTableGrpHdr().getColumnModel().getColumn(nColumn).setCellRenderer(new RenderCeldasError(celdasErrorGrp.get(docActual)));
                        }
                    }
                    progressBar.setValue(docActual + 1);
                    progressBar.setString("Fichero lógico " + (docActual + 1) + "/" + numFicheros);
                    tableHeader.updateUI();
                    panelCabecera.updateUI();
                } else {
                    System.out.println("No es posible mostrar el documento " + docActual);
                }
            }
        });

        btnSiguiente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Steps forward with wrap-around. With 3 files, going forward from index 2
                    // returns to index 0.
                    docActual++;
                    if (docActual >= numFicheros) {
                        docActual = 0;
                    }
                    // Forward navigation also requires a tab array at docActual before it switches
                    // the view.
                    if (models_cab[docActual] != null && tabsList.get(docActual) != null) {
                        tableGrpHdr.setModel(models_cab[docActual]);
                        tabbedPanePmtInfs.removeAll();
                        for (int i = 0; i < tabsList.get(docActual).length; i++) {
                            if (tabsList.get(docActual)[i] != null) {
                                tabbedPanePmtInfs.addTab("Pago " + (i + 1) + "/" + tabsList.get(docActual).length, tabsList.get(docActual)[i]);
                                tabbedPanePmtInfs.setComponentAt(i, tabsList.get(docActual)[i]);
                            }
                        }
                        tabbedPanePmtInfs.updateUI();
                        int columnCount = tableGrpHdr.getColumnCount();
                        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                        for (int i = 0; i < columnCount; i++) {
                            tableGrpHdr.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
                        }
                        if (celdasErrorGrp.containsKey(docActual)) {
                            for (int nColumn = 0; nColumn < getjTableGrpHdr().getColumnCount(); nColumn++) {
                                getjTableGrpHdr().getColumnModel().getColumn(nColumn).setCellRenderer(new RenderCeldasError(celdasErrorGrp.get(docActual)));
                            }
                        }
                        progressBar.setValue(docActual + 1);
                        progressBar.setString("Fichero lógico " + (docActual + 1) + "/" + numFicheros);
                        tableHeader.updateUI();
                        panelCabecera.updateUI();
                    } else {
                        System.out.println("No es posible mostrar el documento " + docActual);
                    }
                }
            }
        });
        btnSiguiente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                docActual++;
                if (docActual >= numFicheros) {
                    docActual = 0;
                }
                if (models_cab[docActual] != null && tabsList.get(docActual) != null) {
                    tableGrpHdr.setModel(models_cab[docActual]);
                    tabbedPanePmtInfs.removeAll();
                    for (int i = 0; i < tabsList.get(docActual).length; i++) {
                        if (tabsList.get(docActual)[i] != null) {
                            tabbedPanePmtInfs.addTab(strNombrePest.get(docActual)[i], tabsList.get(docActual)[i]);
                            tabbedPanePmtInfs.setComponentAt(i, tabsList.get(docActual)[i]);
                        }
                    }
                    tabbedPanePmtInfs.updateUI();
                    int columnCount = tableGrpHdr.getColumnCount();
                    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                    for (int i = 0; i < columnCount; i++) {
                        tableGrpHdr.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
                    }
                    if (celdasErrorGrp.containsKey(docActual)) {
                        for (int nColumn = 0; nColumn < getjTableGrpHdr().getColumnCount(); nColumn++) {
                            getjTableGrpHdr().getColumnModel().getColumn(nColumn).setCellRenderer(new RenderCeldasError(celdasErrorGrp.get(docActual)));
                        }
                    }
                    progressBar.setValue(docActual + 1);
                    progressBar.setString("Fichero lógico " + (docActual + 1) + "/" + numFicheros);
                    tableHeader.updateUI();
                    panelCabecera.updateUI();
                } else {
                    System.out.println("No es posible mostrar el documento " + docActual);
                }
            }
        });

        // tableModelPmt, like tableModelGrp, is initialised before the constructor body runs. This
        // table is configured here and reached through getjTablePmtInf.
        tablePmtInf = new JTable(tableModelPmt);
        JTableHeader tableHeaderPmtInf = tablePmtInf.getTableHeader();
        tableHeaderPmtInf.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        tableHeaderPmtInf.setAlignmentY(Component.CENTER_ALIGNMENT);
        GroupLayout gl_contentPane = new GroupLayout(contentPane);
        // The header panel, tab scroll pane and both separators stretch from a preferred width of
        // 954. The two button rows are fixed at 840 wide after a 62-pixel indent, with the about
        // button 23 pixels to the right of the first row.
        gl_contentPane.setHorizontalGroup(
                gl_contentPane.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane.createSequentialGroup()
                        .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_contentPane.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(panelCabecera, GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE))
                                .addGroup(gl_contentPane.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE))
                                .addGroup(gl_contentPane.createSequentialGroup()
                                        .addGap(62)
                                        .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                                                .addGroup(gl_contentPane.createSequentialGroup()
                                                        .addComponent(panelButtons, GroupLayout.PREFERRED_SIZE, 840, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(23)
                                                        .addComponent(btnAcercaDe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(panelButtonsLogicos, GroupLayout.PREFERRED_SIZE, 840, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(gl_contentPane.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(separator_cabecera, GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE))
                                .addGroup(gl_contentPane.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(separator_botones, GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE)))
                        .addContainerGap()));
        // Vertical order: header, gap of 19, separator, gap of 18, tabs at a fixed 125, gap of 18,
        // 3-pixel separator, gap of 18, then the two 46-pixel button rows stacked beside the about
        // button.
        gl_contentPane.setVerticalGroup(
                gl_contentPane.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panelCabecera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(19)
                        .addComponent(separator_cabecera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(separator_botones, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_contentPane.createSequentialGroup()
                                        .addComponent(panelButtons, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(panelButtonsLogicos, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
                                .addComponent(btnAcercaDe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
        // Hidden components keep their space. Hiding the navigation row for a single file
        // therefore leaves a blank band instead of shifting everything else, which fits the fixed
        // window height.
        gl_contentPane.setHonorsVisibility(false);
        contentPane.setLayout(gl_contentPane);
        {
            // Visibility is read once, here at construction, so controls hidden for a single file
            // are left out of the cycle and later visibility changes do not update it. btnErrores
            // is always listed; while it is disabled, traversal skips it both ways.
            Vector<Component> order = new Vector<>(7);
            // The tab pane comes first, so it is both the default and the first component. The
            // rest follow the buttons from left to right, then the navigation row, then the about
            // button.
            order.add(tabbedPanePmtInfs);
            order.add(btnErrores);
            order.add(btnPDFResumen);
            order.add(btnPDF);
            if (btnPDFLogico.isVisible()) {
                order.add(btnPDFLogico);
            }

            order.add(btnFirmar);
            order.add(btnCancelar);
            if (btnAnterior.isVisible()) {
                order.add(btnAnterior);
            }
            if (btnSiguiente.isVisible()) {
                order.add(btnSiguiente);
            }
            order.add(btnAcercaDe);

            // The policy copies the vector, so it stays fixed once installed.
            newPolicy = new MyOwnFocusTraversalPolicy(order);
        }
        // The frame is the focus cycle root, so its policy is the one Tab and Shift+Tab use. The
        // content pane gets the same instance.
        contentPane.setFocusTraversalPolicy(newPolicy);
        this.setFocusTraversalPolicy(newPolicy);
    }

    public JTable getjTableGrpHdr() {
        return tableGrpHdr;
    }

    public JTabbedPane getjTabbedPanePmtInf() {
        return tabbedPanePmtInfs;
    }

    public JPanel getjPanelTabbedPane() {
        return panelTabbedPane;
    }

    /**
     * Returns a new empty panel on every call. Nothing is stored or added to the frame.
     */
    public JPanel otroJPanelTabbedPane() {
        return new JPanel();
    }

    // Cell tool tips: the value of the table cell under the mouse
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        JTable table = (JTable) e.getSource();

        // rowAtPoint and columnAtPoint return -1 outside the cells. getValueAt then throws, the
        // catch below absorbs it, and tip stays null, so no tooltip is shown.
        int rowIndex = table.rowAtPoint(p);
        int colIndex = table.columnAtPoint(p);

        try {
            tip = table.getValueAt(rowIndex, colIndex).toString();
        } catch (RuntimeException e1) {
            //catch null pointer exception if mouse is over an empty line 
        }

        return tip;
    }

    /**
     * Read-only model: the cell editor never opens, so the header table is display-only whatever
     * model data it holds.
     */
    DefaultTableModel tableModelGrp = new DefaultTableModel() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private JScrollPane scrollPane;

    public JButton getjBtnFirmar() {
        return btnFirmar;
    }

    public JButton getjBtnCancelar() {
        return btnCancelar;
    }

    public JButton getjBtnErrores() {
        return btnErrores;
    }

    public void setStrTituloErrores(String strTitErr) {
        strTituloErrores = strTitErr;
    }

    /**
     * Appends rather than replaces. It should be called once per logical file, in file order, so
     * that index i matches file i.
     */
    public void setStrResumen(String[] strRsmn) {
        strResumen.add(strRsmn);
    }

    /**
     * Appends to both lists in one step, which keeps detail lines and their titles at the same
     * index.
     */
    public void setStrDetalle(String[] strDet, String[] strTitsDet) {
        strDetalle.add(strDet);
        strTitulosDetalle.add(strTitsDet);
    }

    public String getStrErrores() {
        return strErrores;
    }

    public void setStrErrores(String strErrores) {
        this.strErrores = strErrores;
    }

    /**
     * Appends one name per call, in call order.
     */
    public void setStrNombreFichero(String nombre) {
        strNombreFichero.add(nombre);
    }

    /**
     * Appends one title array per call. The list position, in call order, decides which logical
     * file the titles belong to.
     */
    public void setStrNombrePest(String[] nombres,int numPest) {
        strNombrePest.add(nombres);
    }
    /**
     * Read-only in the same way as tableModelGrp.
     */
    DefaultTableModel tableModelPmt = new DefaultTableModel() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private JButton btnPDF;
    private JButton btnSiguiente;
    private JButton btnAnterior;
    private JButton btnPDFLogico;
    private JProgressBar progressBar;

    public JTable getjTablePmtInf() {
        return tablePmtInf;
    }

    /**
     * Stores the model at index pago, replacing any earlier one at that slot. pago must be between
     * 0 and numeroFicheros-1.
     */
    public void saveModels(DefaultTableModel model, int pago) {
        models_cab[pago] = model;
    }

    /**
     * Appends, so the list position and not pago decides which logical file these tabs belong to.
     * Calls must come in file order.
     */
    public void saveTabs(JPanelPestanasPmtInf[] pestanas, int pago) {
        tabsList.add(pestanas);
    }

    /**
     * Focus order taken from a fixed list. Disabled entries are skipped in both directions, and
     * the ends wrap around.
     */
    public static class MyOwnFocusTraversalPolicy
            extends FocusTraversalPolicy {

        Vector<Component> order;

        public MyOwnFocusTraversalPolicy(Vector<Component> order) {
            // Copied, so later changes to the caller's vector do not alter the traversal order.
            this.order = new Vector<>(order.size());
            this.order.addAll(order);
        }

        // Next enabled component after the given one, wrapping around
        @Override
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            // n grows until an enabled entry is found. With 7 entries and btnErrores disabled at
            // index 1, leaving index 0 tests 1, then picks 2. From index 6 the search wraps to
            // index 0. A component not in the list gives indexOf -1, so the search starts at index
            // 0.
            int n = 0;
            int idx;
            do {
                n++;
                idx = (order.indexOf(aComponent) + n) % order.size();
            } while (!order.get(idx).isEnabled());
            return order.get(idx);
        }

        @Override
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            // Steps back one at a time, skipping disabled entries and wrapping at the start. From
            // index 0, or from a component not in the list, the search starts at the last entry.
            int idx = order.indexOf(aComponent);
            if (idx < 0) {
                idx = 0;
            }
            do {
                // Adding size keeps the modulus from going negative. With 7 entries, stepping back
                // from 0 gives (0 - 1 + 7) % 7 = 6.
                idx = (idx - 1 + order.size()) % order.size();
            } while (!order.get(idx).isEnabled());
            return order.get(idx);
        }

        @Override
        public Component getDefaultComponent(Container focusCycleRoot) {
            // The default and first components are both the tab pane at index 0, whether or not it
            // is enabled.
            return order.get(0);
        }

        @Override
        public Component getLastComponent(Container focusCycleRoot) {
            // The last entry is the about button, which is added unconditionally at the end of the
            // constructor's list.
            return order.lastElement();
        }

        @Override
        public Component getFirstComponent(Container focusCycleRoot) {
            return order.get(0);
        }
    }

}
