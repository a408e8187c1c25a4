package main;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Centred cell renderer that draws in red the cells named as wrong: the map's key is a row and its
 * value the names of the columns whose cell in that row is wrong.
 */
public class RenderCeldasError extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    private HashMap<Integer, List<String>> celdasError;

    public RenderCeldasError(HashMap<Integer, List<String>> celdasError) {
        this.celdasError = celdasError;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // setForeground also keeps the colour for later cells, so it is cleared before each one.
        setForeground(null);
        Component celda = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        List<String> columnas = celdasError.get(row);
        if (columnas != null && columnas.contains(table.getColumnName(column))) {
            celda.setForeground(Color.RED);
        }
        return celda;
    }
}
