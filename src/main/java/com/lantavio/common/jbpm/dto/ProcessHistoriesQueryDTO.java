/*
 * Filter for paged history queries, bound in the action tests from request parameters prefixed
 * with dto., such as dto.processInstanceId and dto.state.
 */
package com.lantavio.common.jbpm.dto;

/**
 * 流程历史查询条件，空值不参与查询
 */
public class ProcessHistoriesQueryDTO
{
    private String key;
    private String processDefinitionId;
    private String processInstanceId;
    /**
     * In the tests, ended matches only a finished instance and active only a running one. The same
     * instance never appears under both.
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

    public String getState()
    {
	return state;
    }

    public void setState(String state)
    {
	this.state = state;
    }
}
