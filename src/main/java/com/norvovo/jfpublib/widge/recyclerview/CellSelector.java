package com.norvovo.jfpublib.widge.recyclerview;

/**
 * 按条目选择单元格类型
 */
public abstract class CellSelector {
    /**
     * The cell class for the row at position; must be one of getCellClasses().
     */
    protected abstract Class<?> selectCellClass(CellAdapter cellAdapter, int position);

    /**
     * Every class selectCellClass can return.
     */
    protected abstract Class<?>[] getCellClasses();
}
