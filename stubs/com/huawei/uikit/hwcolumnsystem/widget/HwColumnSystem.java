// Stand-in for the UI kit's HwColumnSystem: lays a column grid over the screen width (4, 8 or 12
// columns by width, with margins and gutters) and answers column, gutter and span widths.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    /** Per width class (under 600dp, under 840dp, wider): columns, margin dp, gutter dp. */
    private static final String DEFAULT_CONFIG = "c4m16g16-c8m24g24-c12m24g24";

    private final int[][] grid;
    private int type;
    private int columns;
    private int margin;
    private int gutter;
    private float columnWidth;

    public HwColumnSystem(Context context) {
        this(context, -1);
    }

    public HwColumnSystem(Context context, int type) {
        this.grid = parse(DEFAULT_CONFIG);
        this.type = type;
        I(context);
    }

    public HwColumnSystem(Context context, String config) {
        int[][] parsed = parse(config);
        this.grid = parsed == null ? parse(DEFAULT_CONFIG) : parsed;
        this.type = -1;
        I(context);
    }

    private static int[][] parse(String config) {
        String[] levels = config == null ? new String[0] : config.split("-");
        if (levels.length != 3) {
            return null;
        }
        int[][] result = new int[3][3];
        for (int i = 0; i < 3; i++) {
            String level = levels[i];
            int m = level.indexOf('m');
            int g = level.indexOf('g');
            if (!level.startsWith("c") || m < 0 || g < m) {
                return null;
            }
            try {
                result[i][0] = Integer.parseInt(level.substring(1, m));
                result[i][1] = Integer.parseInt(level.substring(m + 1, g));
                result[i][2] = Integer.parseInt(level.substring(g + 1));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return result;
    }

    /** Sets the column type that x() suggests a width for (1 button, 3 card, else full width). */
    public void F(int type) {
        this.type = type;
    }

    /** Recomputes the grid from the context's screen width. */
    public void I(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateWidth(metrics.widthPixels, metrics.density);
    }

    /** Recomputes the grid for a window screenWidth pixels wide. */
    public void updateWidth(int screenWidth, float density) {
        float widthDp = screenWidth / density;
        int[] level = grid[widthDp < 600 ? 0 : widthDp < 840 ? 1 : 2];
        columns = level[0];
        margin = Math.round(level[1] * density);
        gutter = Math.round(level[2] * density);
        columnWidth = Math.max(0f, (screenWidth - 2f * margin - (columns - 1) * gutter) / columns);
    }

    /** Sets the grid directly: column width and gutter in pixels, and the column count. */
    public void J(Context context, int columnWidth, int columnCount, float gutter) {
        if (columnWidth <= 0 || columnCount <= 0) {
            I(context);
            return;
        }
        this.columnWidth = columnWidth;
        this.columns = columnCount;
        this.gutter = Math.round(gutter);
    }

    /** Width of one column. */
    public float w() {
        return columnWidth;
    }

    /** Gutter between columns. */
    public int s() {
        return gutter;
    }

    /** Margin at each screen side. */
    public int t() {
        return margin;
    }

    /** Number of columns. */
    public int z() {
        return columns;
    }

    /** Width spanning count columns with the gutters between them. */
    public float r(int count) {
        int n = Math.max(0, Math.min(count, columns));
        return n == 0 ? 0f : n * columnWidth + (n - 1) * gutter;
    }

    /** Suggested width for the column type set with F. */
    public int x() {
        int span = columns;
        if (type == 1) {
            span = 4;
        } else if (type == 3) {
            span = columns == 4 ? 4 : columns == 8 ? 6 : 8;
        }
        return (int) r(span);
    }

    public float getSingleColumnWidth() {
        return w();
    }

    public float getColumnWidth(int count) {
        return r(count);
    }

    public int getGutter() {
        return s();
    }

    public int getMargin() {
        return t();
    }

    public int getTotalColumnCount() {
        return z();
    }
}
