/*
 * JPA entity linking a use name to the key of the process it starts. Its primary key is generated
 * on insert.
 */
package com.lantavio.common.jbpm.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * 流程使用
 */
@Entity
public class ProcessUse
{
    @Id
    @GeneratedValue
    private Long processUseNo;
    /**
     * Looked up by exact match through findByProperty. When names repeat, ProcessUseService takes
     * the first row.
     */
    private String useName;
    private String processKey;

    public Long getProcessUseNo()
    {
	return processUseNo;
    }

    public void setProcessUseNo(Long processUseNo)
    {
	this.processUseNo = processUseNo;
    }

    public String getUseName()
    {
	return useName;
    }

    public void setUseName(String useName)
    {
	this.useName = useName;
    }

    public String getProcessKey()
    {
	return processKey;
    }

    public void setProcessKey(String processKey)
    {
	this.processKey = processKey;
    }
}
