/*
 * Describes one running process instance by its id, key, priority, definition id and state.
 */
package com.lantavio.common.jbpm.dto;

/**
 * 流程实例
 */
public class ProcessInstanceDTO
{
    private String id;
    private String key;
    private int priority;
    /**
     * Ties the instance to an exact definition version. For example, it reads overtime-2 when the
     * instance is started by key after a second deployment.
     */
    private String processDefinitionId;
    private String state;

    public String getId()
    {
	return id;
    }

    public void setId(String id)
    {
	this.id = id;
    }

    public String getKey()
    {
	return key;
    }

    public void setKey(String key)
    {
	this.key = key;
    }

    public int getPriority()
    {
	return priority;
    }

    public void setPriority(int priority)
    {
	this.priority = priority;
    }

    public String getProcessDefinitionId()
    {
	return processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId)
    {
	this.processDefinitionId = processDefinitionId;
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
