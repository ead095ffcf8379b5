/*
 * Carries one page of a paged query: the records on that page, the count across all pages, and the
 * page number and page size that were asked for.
 */
package com.lantavio.common.dto;

import java.util.List;

/**
 * 分页数据：当前页的记录、记录总数、页码及每页行数
 */
public class PageDTO
{
    /**
     * Counts every match, not just those in data. For example, two group tasks shown one per page
     * give totalSize 2 while data holds one record.
     */
    private int totalSize;
    private List data;
    private int page;
    private int rows;

    public int getTotalSize()
    {
	return totalSize;
    }

    public void setTotalSize(int totalSize)
    {
	this.totalSize = totalSize;
    }

    public List getData()
    {
	return data;
    }

    public void setData(List data)
    {
	this.data = data;
    }

    public int getPage()
    {
	return page;
    }

    public void setPage(int page)
    {
	this.page = page;
    }

    public int getRows()
    {
	return rows;
    }

    public void setRows(int rows)
    {
	this.rows = rows;
    }
}
