package com.norvovo.jfpublib.widge.recyclerview;

/**
 * 显示一条数据（DataItemDetail）的单元格
 */
public abstract class DataCell extends BaseCell {
}
