/*
 * Transfer copy of the ProcessUse entity with the same property names, which ProcessUseService
 * relies on when copying between the two.
 */
package com.lantavio.common.jbpm.dto;

/**
 * 流程使用：用途名称及其启动的流程 key
 */
public class ProcessUseDTO
{
    /**
     * Null until the entity is saved. processUseSave then writes the generated key back here.
     */
    private Long processUseNo;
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
