/*
 * Struts 2 action that exposes jBPM workflow administration and task handling through a shared
 * JbpmFacade. Request parameters arrive through the setters. Each public String method calls the
 * facade and keeps the result in a field, then returns a result name that the framework maps to a
 * view, and the view reads the data back through the getters. The paged listings turn the 1-based
 * page and the rows page size into a start offset for the facade. They then copy page and rows
 * onto the PageDTO the facade returns. Process-use settings are saved and loaded through a
 * separate IProcessUseService.
 */
package com.lantavio.common.jbpm.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.jbpm.JbpmFacade;
import com.lantavio.common.jbpm.dto.ProcessHistoriesQueryDTO;
import com.lantavio.common.jbpm.dto.ProcessUseDTO;
import com.lantavio.common.jbpm.dto.TaskDTO;
import com.lantavio.common.jbpm.service.IProcessUseService;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.api.identity.User;
import org.jbpm.api.model.ActivityCoordinates;
import org.springframework.beans.factory.annotation.Autowired;

public class JbpmAction extends ActionSupport
{
    /**
     * Injected by Spring autowiring; every workflow operation in this action delegates to it, and
     * being protected it is also reachable from subclasses.
     */
    @Autowired
    protected JbpmFacade jbpmFacade;

    /**
     * Upload triple following the Struts 2 naming convention: for property jpdlFile the upload
     * interceptor also fills jpdlFileFileName and jpdlFileContentType.
     */
    private File jpdlFile;
    private String jpdlFileFileName;
    private String jpdlFileContentType;
    private String deploymentId;
    private String processId;
    private String instanceId;
    private String taskId;
    private List<ProcessDefinition> process;
    private List<ProcessInstance> processInstances;
    private List<HistoryProcessInstance> histories;
    private InputStream processImageInputStream;
    private ActivityCoordinates activityCoordinates;
    private List<TaskDTO> tasks;
    private List<User> users;
    private String groupId;
    private String[] userIds;
    private String toTaskName;
    /**
     * Result page for process definitions and for histories; both listings share this field.
     */
    private PageDTO processPageDto;
    /**
     * Result page for process instances and for both task listings, personal and group.
     */
    private PageDTO processInstancesDto;

    public PageDTO getProcessInstancesDto()
    {
	return processInstancesDto;
    }

    public void setProcessInstancesDto(PageDTO processInstancesDto)
    {
	this.processInstancesDto = processInstancesDto;
    }

    public String getInstanceId()
    {
	return instanceId;
    }

    public void setInstanceId(String instanceId)
    {
	this.instanceId = instanceId;
    }

    public String getTaskId()
    {
	return taskId;
    }

    public void setTaskId(String taskId)
    {
	this.taskId = taskId;
    }

    public ActivityCoordinates getActivityCoordinates()
    {
	return activityCoordinates;
    }

    public void setActivityCoordinates(ActivityCoordinates activityCoordinates)
    {
	this.activityCoordinates = activityCoordinates;
    }

    public List<TaskDTO> getTasks()
    {
	return tasks;
    }

    public void setTasks(List<TaskDTO> tasks)
    {
	this.tasks = tasks;
    }

    public List<User> getUsers()
    {
	return users;
    }

    public void setUsers(List<User> users)
    {
	this.users = users;
    }

    public String getGroupId()
    {
	return groupId;
    }

    public void setGroupId(String groupId)
    {
	this.groupId = groupId;
    }

    public String[] getUserIds()
    {
	return userIds;
    }

    public void setUserIds(String[] userIds)
    {
	this.userIds = userIds;
    }

    public String getToTaskName()
    {
	return toTaskName;
    }

    public void setToTaskName(String toTaskName)
    {
	this.toTaskName = toTaskName;
    }

    public PageDTO getProcessPageDto()
    {
	return processPageDto;
    }
    
    public void setProcessPageDto(PageDTO processPageDto)
    {
	this.processPageDto = processPageDto;
    }

    /**
     * page is 1-based and rows is the page size; these defaults apply when the request carries
     * neither parameter.
     */
    private int page = 1;
    private int rows = 10;
    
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
    
    public File getJpdlFile()
    {
	return jpdlFile;
    }

    public void setJpdlFile(File jpdlFile)
    {
	this.jpdlFile = jpdlFile;
    }

    public String getJpdlFileFileName()
    {
	return jpdlFileFileName;
    }

    public void setJpdlFileFileName(String jpdlFileFileName)
    {
	this.jpdlFileFileName = jpdlFileFileName;
    }

    public String getJpdlFileContentType()
    {
	return jpdlFileContentType;
    }

    public void setJpdlFileContentType(String jpdlFileContentType)
    {
	this.jpdlFileContentType = jpdlFileContentType;
    }

    public String getDeploymentId()
    {
	return deploymentId;
    }

    public void setDeploymentId(String deploymentId)
    {
	this.deploymentId = deploymentId;
    }

    public String getProcessId()
    {
	return processId;
    }

    public void setProcessId(String processId)
    {
	this.processId = processId;
    }

    public List<ProcessDefinition> getProcess()
    {
	return process;
    }

    public void setProcess(List<ProcessDefinition> process)
    {
	this.process = process;
    }

    public List<ProcessInstance> getProcessInstances()
    {
	return processInstances;
    }

    public void setProcessInstances(List<ProcessInstance> processInstances)
    {
	this.processInstances = processInstances;
    }

    public List<HistoryProcessInstance> getHistories()
    {
	return histories;
    }

    public void setHistories(List<HistoryProcessInstance> histories)
    {
	this.histories = histories;
    }

    public InputStream getProcessImageInputStream()
    {
	return processImageInputStream;
    }

    public void setProcessImageInputStream(InputStream processImageInputStream)
    {
	this.processImageInputStream = processImageInputStream;
    }

    public String deployProcess() throws Exception
    {
	// Only the uploaded file is handed over; the file name and content type fields are not passed
	// to the facade.
	jbpmFacade.deployJpdl(jpdlFile);
	return "success";
    }

    public String findProcessDefinitions() throws Exception
    {
	// Converts the 1-based page into a zero-based offset, e.g. page 3 with rows 10 gives start 20,
	// so the facade returns items 20 to 29.
	int start = (page - 1) * rows;
	 // The two trailing nulls leave the facade's remaining query arguments unset.
	 processPageDto = jbpmFacade.findLatestProcessDefinitions(start,
                                                          rows, null, null);
	 // The facade receives only offset and size, so page and rows are copied back here for the
	 // view to render its pager.
	 processPageDto.setPage(page);
	 processPageDto.setRows(rows);
        return "findProcessDefinitions";
    }

    public String undeployProcess() throws Exception
    {
	jbpmFacade.undeployJpdl(deploymentId);
	return "success";
    }

    public String showProcessImage() throws Exception
    {
    	// The stream is exposed through getProcessImageInputStream for the showProcessImage result
    	// to send to the client.
    	processImageInputStream = jbpmFacade.getProcessImage(processId);
        return "showProcessImage";
    }

    public String showHistories() throws Exception
    {
	int start = (page - 1) * rows;
	 // dto carries the history filter criteria bound from the request through setDto.
	 processPageDto = jbpmFacade.findPageHistories(dto,
                                                          start,
                                                          rows);
	 processPageDto.setPage(page);
	 processPageDto.setRows(rows);
        return "histories";
    }

    public String showProcessInstances() throws Exception
    {
    	int start = (page - 1) * rows;
	 processInstancesDto = jbpmFacade.findInstances(processId, start,
                                                          rows);
	 processInstancesDto.setPage(page);
	 processInstancesDto.setRows(rows);
        return "showProcessInstances";
    }

    public String traceInstance() throws Exception
    {
	// When no instance matches, processId and activityCoordinates keep their bound values and the
	// traceInstance view is still returned.
	ProcessInstance processInstance = jbpmFacade.getInstanceById(instanceId);
        if (processInstance != null)
        {
	    // Replaces the request's processId with the instance's definition id, so the view gets the
	    // definition that matches the coordinates.
	    processId = processInstance.getProcessDefinitionId();
	    activityCoordinates = jbpmFacade
                    .getActivityCoordinatesByInstance(processInstance);
        }

        return "traceInstance";
    }

    public String showMyTasks() throws Exception
    {
        // The user name comes from the session attribute SPRING_SECURITY_LAST_USERNAME, not from a
        // request parameter.
        String loginUser = (String) ActionContext.getContext().getSession()
                .get("SPRING_SECURITY_LAST_USERNAME");
        int start = (page - 1) * rows;
        processInstancesDto = jbpmFacade.findTaskDtos(loginUser, start, rows);
        processInstancesDto.setPage(page);
        processInstancesDto.setRows(rows);
        return "showMyTasks";
    }

    public String showMyGroupTasks() throws Exception
    {
        String loginUser = (String) ActionContext.getContext().getSession()
                .get("SPRING_SECURITY_LAST_USERNAME");
        int start = (page - 1) * rows;
        // Group tasks use the same user lookup and paging and return the same showMyTasks result,
        // so one view serves both listings.
        processInstancesDto = jbpmFacade.findGroupTaskDtos(loginUser, start, rows);
        processInstancesDto.setPage(page);
        processInstancesDto.setRows(rows);
        return "showMyTasks";
    }

    public String takeTask() throws Exception
    {
	// Unlike the task listings, this reads the session attribute loginUser; toTaskName is passed
	// to the facade along with the task and the user.
	String loginUser = (String) ActionContext.getContext().getSession()
		.get("loginUser");
	jbpmFacade.takeTask(taskId, loginUser, toTaskName);
        return "takeTask";
    }

    public String findUsers() throws Exception
    {
	users = jbpmFacade.findUsers();
        return "showUsers";
    }

    public String viewApply() throws Exception
    {
        // The whole variable map is placed in the action context under the single key variables
        // for the overtime view.
        Map<String, Object> variables = jbpmFacade.getVariablesByTaskId(taskId);
        ActionContext.getContext().put("variables", variables);
        return "view_overtime";
    }

    public String viewRequest() throws Exception
    {
        Map<String, Object> variables = jbpmFacade.getVariablesByTaskId(taskId);
        // Each task variable is set on the value stack under its own key, so the success view can
        // refer to it directly by name.
        for (Map.Entry<String, Object> entry : variables.entrySet())
        {
            ActionContext.getContext().getValueStack().set(entry.getKey(), entry.getValue());
        }
        return "success";
    }
    
    /**
     * Used only by pricessUseSet and pricessUseById.
     */
    private IProcessUseService processUseService;
    private ProcessUseDTO processUseDTO;
    private ProcessHistoriesQueryDTO dto;

    public IProcessUseService getProcessUseService()
    {
        return processUseService;
    }

    public void setProcessUseService(IProcessUseService processUseService)
    {
	this.processUseService = processUseService;
    }

    public ProcessUseDTO getProcessUseDTO()
    {
	return processUseDTO;
    }

    public void setProcessUseDTO(ProcessUseDTO processUseDTO)
    {
	this.processUseDTO = processUseDTO;
    }

    public ProcessHistoriesQueryDTO getDto()
    {
    	return dto;}

    public void setDto(ProcessHistoriesQueryDTO dto)
    {
    	this.dto = dto;}
    
    public String pricessUseSet()
    {
	// Saves whatever the request bound into processUseDTO and always returns success.
	processUseService.processUseSave(processUseDTO);
	return "success";
    }
    
    public String pricessUseById()
    {
	// When no process-use number was bound, the request's processUseDTO is returned unchanged
	// instead of being reloaded.
	if(processUseDTO.getProcessUseNo()!=null) 
	{
	    // The loaded record replaces the bound DTO, so fields the request sent beyond the number
	    // are dropped.
	    processUseDTO = processUseService.findById(processUseDTO
                    .getProcessUseNo());
	}
	return "processUseDTO";
    }
    
    /**
     * 获得指定流程实例的当前活动任务
     */
	public String getCurrentPiMyTask() 
	{
		// Uses the same Spring Security session attribute as the task listings to identify the
		// current user.
		String loginUser = (String) ActionContext.getContext().getSession()
				.get("SPRING_SECURITY_LAST_USERNAME");
		// Narrows the current tasks to the given processId and this user, with no paging; the list
		// is exposed through getTasks.
		tasks = jbpmFacade.getCurrentPiMyTask(processId, loginUser);
		return "tasks";
	}
    
    
}
