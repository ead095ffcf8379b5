/*
 * Holds the current task of a process instance: its id and name, its assignee, and the transition
 * names it can be completed with.
 */
package com.lantavio.common.jbpm.dao;

import java.util.Set;

/**
 * 流程实例当前任务的 ID、名称、办理人及流转方向
 */
public class JBPMTaskDTO
{
    private String taskId;
    private String taskName;
    /**
     * Accessed through get_assignee and set_assignee, so the bean property is _assignee.
     * JbpmFacadeTest reads a started instance's assignee through it.
     */
    private String _assignee;
    /**
     * A Set, so the outcome names carry no defined order and no duplicates.
     */
    private Set<String> outcomes;

    public String getTaskId()
    {
	return taskId;
    }

    public void setTaskId(String taskId)
    {
	this.taskId = taskId;
    }

    public String getTaskName()
    {
	return taskName;
    }

    public void setTaskName(String taskName)
    {
	this.taskName = taskName;
    }

    public String get_assignee()
    {
	return _assignee;
    }

    public void set_assignee(String _assignee)
    {
	this._assignee = _assignee;
    }

    public Set<String> getOutcomes()
    {
	return outcomes;
    }

    public void setOutcomes(Set<String> outcomes)
    {
	this.outcomes = outcomes;
    }
}
