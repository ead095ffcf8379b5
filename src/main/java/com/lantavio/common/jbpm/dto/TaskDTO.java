/*
 * Flat view of one task for task lists and forms. It combines the task's own fields with the
 * process variables seen from it.
 */
package com.lantavio.common.jbpm.dto;

import java.util.Date;
import java.util.Map;

/**
 * 任务
 */
public class TaskDTO implements ITaskDTO
{
    /**
     * Name of the activity holding the task, such as apply for the first task of the overtime
     * process in the tests. The action tests count the records on a page by this JSON key.
     */
    private String activityName;
    private String assignee;
    /**
     * A Date object, so callers holding the reference see later changes made through it.
     */
    private Date createTime;
    private String description;
    private Date duedate;
    /**
     * Execution the task waits in, which relates the task to its process instance.
     */
    private String executionId;
    private String formResourceName;
    private String id;
    private String name;
    /**
     * A primitive int, so an unset priority reads as 0.
     */
    private int priority;
    /**
     * An Integer unlike priority, so an unset progress stays null instead of 0.
     */
    private Integer progress;
    /**
     * Process variables visible from the task. JbpmFacadeTest expects the map an instance was
     * started with, such as days 2, and the view actions return it as JSON like {"days":2}.
     */
    private Map<String, Object> variables;
    private String remark;

    public String getActivityName()
    {
	return activityName;
    }

    public void setActivityName(String activityName)
    {
	this.activityName = activityName;
    }

    public String getAssignee()
    {
	return assignee;
    }

    public void setAssignee(String assignee)
    {
	this.assignee = assignee;
    }

    public Date getCreateTime()
    {
	return createTime;
    }

    public void setCreateTime(Date createTime)
    {
	this.createTime = createTime;
    }

    public String getDescription()
    {
	return description;
    }

    public void setDescription(String description)
    {
	this.description = description;
    }

    public Date getDuedate()
    {
	return duedate;
    }

    public void setDuedate(Date duedate)
    {
	this.duedate = duedate;
    }

    public String getExecutionId()
    {
	return executionId;
    }

    public void setExecutionId(String executionId)
    {
	this.executionId = executionId;
    }

    public String getFormResourceName()
    {
	return formResourceName;
    }

    public void setFormResourceName(String formResourceName)
    {
	this.formResourceName = formResourceName;
    }

    public String getId()
    {
	return id;
    }

    public void setId(String id)
    {
	this.id = id;
    }

    public String getName()
    {
	return name;
    }

    public void setName(String name)
    {
	this.name = name;
    }

    public int getPriority()
    {
	return priority;
    }

    public void setPriority(int priority)
    {
	this.priority = priority;
    }

    public Integer getProgress()
    {
	return progress;
    }

    public void setProgress(Integer progress)
    {
	this.progress = progress;
    }

    public Map<String, Object> getVariables()
    {
	return variables;
    }

    public void setVariables(Map<String, Object> variables)
    {
	this.variables = variables;
    }

    public String getRemark()
    {
	return remark;
    }

    public void setRemark(String remark)
    {
	this.remark = remark;
    }
}
