package com.galmetra.android.mc.comp.listview;

import java.util.List;

/**
 * One page of a paged list: which page (from 1) and how many rows a page holds, as sent with a
 * request, and the rows the server answers with.
 */
public class Page<T> {

    private int pageNo;

    private int pageSize;

    private List<T> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
