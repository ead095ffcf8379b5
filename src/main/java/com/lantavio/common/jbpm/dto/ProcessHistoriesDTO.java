/*
 * Carries one process instance history record for the history pages: its definition and instance
 * ids, start and end times, duration, the activity it ended in, and its state.
 */
package com.lantavio.common.jbpm.dto;

import java.util.Date;

/**
 * 流程历史
 */
public class ProcessHistoriesDTO
{
    private String key;
    private long duration;
    /**
     * Null-free only for finished instances in the tests. For example, completing approve with
     * reject gives rejected.
     */
    private String endActivityName;
    private Date endTime;
    private String processDefinitionId;
    private String processInstanceId;
    private Date startTime;
    /**
     * The tests use two values: ended for a finished instance and active for one still running.
     */
    private String state;

    public String getKey()
    {
	return key;
    }

    public void setKey(String key)
    {
	this.key = key;
    }

    public long getDuration()
    {
	return duration;
    }

    public void setDuration(long duration)
    {
	this.duration = duration;
    }

    public String getEndActivityName()
    {
	return endActivityName;
    }

    public void setEndActivityName(String endActivityName)
    {
	this.endActivityName = endActivityName;
    }

    public Date getEndTime()
    {
	return endTime;
    }

    public void setEndTime(Date endTime)
    {
	this.endTime = endTime;
    }

    public String getProcessDefinitionId()
    {
	return processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId)
    {
	this.processDefinitionId = processDefinitionId;
    }

    public String getProcessInstanceId()
    {
	return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId)
    {
	this.processInstanceId = processInstanceId;
    }

    public Date getStartTime()
    {
	return startTime;
    }

    public void setStartTime(Date startTime)
    {
	this.startTime = startTime;
    }

    public String getState()
    {
	return state;
    }

    public void setState(String state)
    {
	this.state = state;
    }
}
