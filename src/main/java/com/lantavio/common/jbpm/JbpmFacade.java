/*
 * Wraps the jBPM 4 process engine behind one facade for the rest of the application: deploying and
 * removing process archives, starting and signalling process instances, querying live and
 * historical instances, listing and completing user tasks, and keeping engine users and groups.
 * setProcessEngine runs init, which caches each engine service in a field, and every other method
 * reads those fields, so the setter must run before anything else. Query results are mapped into
 * DTOs, and paged methods return a PageDTO holding the unpaged total and one page of DTOs.
 */
package com.lantavio.common.jbpm;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.jbpm.dao.JBPMTaskDTO;
import com.lantavio.common.jbpm.dto.ProcessDefinitionDTO;
import com.lantavio.common.jbpm.dto.ProcessHistoriesDTO;
import com.lantavio.common.jbpm.dto.ProcessHistoriesQueryDTO;
import com.lantavio.common.jbpm.dto.ProcessInstanceDTO;
import com.lantavio.common.jbpm.dto.TaskDTO;
import com.lantavio.common.jbpm.service.JpdlModel;
import com.lantavio.common.jbpm.service.JpdlModelDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.jbpm.api.Execution;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.HistoryService;
import org.jbpm.api.IdentityService;
import org.jbpm.api.ManagementService;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.ProcessInstanceQuery;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.api.history.HistoryProcessInstanceQuery;
import org.jbpm.api.identity.Group;
import org.jbpm.api.identity.User;
import org.jbpm.api.model.ActivityCoordinates;
import org.jbpm.api.task.Task;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * JBPM Engine 门面类
 * 
 */
public class JbpmFacade  {

	/**
	 * Spring injects the engine into this field directly; only setProcessEngine runs init, so the
	 * service fields below stay null unless the setter is called.
	 */
	@Autowired
	protected ProcessEngine processEngine = null;

	/**
	 * Cached engine services, filled only by init and shared by every method below.
	 */
	protected RepositoryService repositoryService;
	protected ExecutionService executionService;
	protected ManagementService managementService;
	protected TaskService taskService;
	protected HistoryService historyService;
	protected IdentityService identityService;

	/**
	 * Stores the engine and at once fetches its services, so the facade is usable as soon as this
	 * returns.
	 */
	public void setProcessEngine(ProcessEngine pe) {
		this.processEngine = pe;
		init();
	}
	
	/**
	 * Protected so a subclass can change how services are obtained; it must run after
	 * processEngine is set or the calls below fail on null.
	 */
	protected void init() {
		repositoryService = processEngine.getRepositoryService();
		executionService = processEngine.getExecutionService();
		historyService = processEngine.getHistoryService();
		managementService = processEngine.getManagementService();
		taskService = processEngine.getTaskService();
		identityService = processEngine.getIdentityService();
	}
	/**
	 * 发布工作流程配置文件（zip包）
	 * */
	@Transactional
	public String deployJpdl(File file) {
		String deploymentId = null;

		// try-with-resources closes the file after the deployment call returns; open or read
		// errors are printed and rethrown unchecked, so the caller never gets a null id from this
		// path.
		try (InputStream fis = new FileInputStream(file)) {
			deploymentId = deployJpdl(fis);

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return deploymentId;
	}
	/**
	 * 发布工作流程配置文件（zip流）
	 * */
	@Transactional
	public String deployJpdl(InputStream fis) {
         	// Each zip entry becomes a deployment resource, and the engine returns the new
         	// deployment id.
         	return repositoryService
                    .createDeployment()
                    .addResourcesFromZipInputStream(new ZipInputStream(fis))
                    .deploy();
	}

	/**
	 * 级联删除指定的deployment信息
	 */
	public void undeployJpdl(String deploymentId) {
		// Cascade removal also drops the process definitions, instances and history that belong to
		// the deployment.
		repositoryService.deleteDeploymentCascade(deploymentId);

	}

	/**
	 * 根据流程定义ID级联删除其对应的deployment信息
	 */
	public void undeployJpdlById(String pid) {
		// An unknown definition id leaves pd null and makes this a silent no-op rather than an
		// error.
		ProcessDefinition pd = getDefinitionById(pid);
		if (pd != null) {
			repositoryService.deleteDeploymentCascade(pd.getDeploymentId());
		}
	}

	/**
	 * 
	 * 
	 * @category 获得最新的流程定义
	 * 
	 * @return List<ProcessDefinition>
	 */
	public List<ProcessDefinition> findLatestProcessDefinitions() {
		// Definitions arrive ascending by the query's sort property, which fixes the order in
		// which each key first enters the map below.
		List<ProcessDefinition> processDefinitions = findAllProcessDefinitions();

		// 取最新，在processKey 相同时获得processVersion 较大的流程
		Map<String, ProcessDefinition> map = new LinkedHashMap<String, ProcessDefinition>();
		for (ProcessDefinition pd : processDefinitions) {
			String key = pd.getKey();
			ProcessDefinition definition = map.get(key);
			// Strict comparison keeps the first definition seen when two share key and version;
			// for key "leave" with versions 1, 3, 2, the map ends holding version 3.
			if (definition == null || definition.getVersion() < pd.getVersion())
				map.put(key, pd);
		}
		// LinkedHashMap keeps the first-seen key order, so the result order is stable between
		// calls.
		return new ArrayList<ProcessDefinition>(map.values());
	}

	public PageDTO findLatestProcessDefinitions(int start, int limit, String sord, String sidx) {
		List<ProcessDefinition> processDefinitions = findLatestProcessDefinitions();

		List<ProcessDefinitionDTO> dtos = new ArrayList<ProcessDefinitionDTO>(processDefinitions.size());
		// The total counts the latest definitions; the page is cut from them.
		int totalSize = processDefinitions.size();
		// The bounds are clamped to the list size: with 5 definitions, start 4 and limit 10 give
		// subList(4, 5), one item, and start 7 gives subList(5, 5), an empty page; start and limit
		// must be non-negative.
		for (ProcessDefinition pd : processDefinitions.subList(Math.min(start, totalSize), Math.min(start + limit, totalSize)))
			dtos.add(processDefinition2Dto(pd));
		PageDTO page = new PageDTO();
		page.setTotalSize(totalSize);
		page.setData(dtos);
		return page;

	}

	/**
	 * Copies only the listed fields; the DTO holds no link back to the engine object.
	 */
	public ProcessDefinitionDTO processDefinition2Dto(ProcessDefinition entity) {
		ProcessDefinitionDTO dto = new ProcessDefinitionDTO();
		dto.setId(entity.getId());
		dto.setKey(entity.getKey());
		dto.setName(entity.getName());
		dto.setDescription(entity.getDescription());
		dto.setVersion(entity.getVersion());
		dto.setDeploymentId(entity.getDeploymentId());
		dto.setImageResourceName(entity.getImageResourceName());
		return dto;
	}

	public InputStream getProcessImage(String processId) {
		ProcessDefinition processDefinition = getDefinitionById(processId);
		// Needs an existing definition, since its deployment id and image resource name locate the
		// image inside the deployment.
		return repositoryService.getResourceAsStream(processDefinition.getDeploymentId(), processDefinition.getImageResourceName());
	}

	public List<ProcessInstance> findInstancesByProcessId(String pid) {
		ProcessInstanceQuery query = executionService.createProcessInstanceQuery();

		// With a blank pid no filter is applied and every process instance is returned.
		if (StringUtils.hasText(pid)) {
			query.processDefinitionId(pid);
		}
		return query.list();
	}

	public PageDTO findInstances(String pid, int start, int limit) {
		// Unlike findInstancesByProcessId, a blank pid here returns null instead of all instances.
		if (!StringUtils.hasText(pid))
			return null;
		ProcessInstanceQuery query = executionService.createProcessInstanceQuery();
		query.processDefinitionId(pid);
		// The count ignores paging, so totalSize is the full match count while data holds at most
		// limit rows starting at start.
		int totalSize = (int) query.count();
		List<ProcessInstance> data = query.page(start, limit).list();
		PageDTO p = new PageDTO();
		p.setTotalSize(totalSize);
		List<ProcessInstanceDTO> dtos = new ArrayList<ProcessInstanceDTO>(data.size());
		for (ProcessInstance entity : data) {
			ProcessInstanceDTO adto = processInstance2Dto(entity);
			dtos.add(adto);
		}

		p.setData(dtos);
		return p;
	}

	public ProcessInstanceDTO processInstance2Dto(ProcessInstance entity) {
		ProcessInstanceDTO dto = new ProcessInstanceDTO();
		dto.setId(entity.getId());
		dto.setKey(entity.getKey());
		dto.setPriority(entity.getPriority());
		dto.setProcessDefinitionId(entity.getProcessDefinitionId());
		dto.setState(entity.getState());
		return dto;
	}

	public ProcessInstance getInstanceById(String instanceId) {
		return executionService.findProcessInstanceById(instanceId);
	}

	/**
	 * 启动流程
	 * 
	 * @param key
	 *            :流程唯一标识
	 * @param variables
	 *            :流程变量
	 * @return 新的流程实例
	 */
	public ProcessInstance startProcessByKey(String key, Map<String, Object> variables) {

		return executionService.startProcessInstanceByKey(key, variables);
	}
	/**
	 * 启动流程，并将第一个活动节点的执行流转到下一个节点
	 * @param key
	 * @param variables
	 * @return 流程实例ID
	 */
	public String startProcessAndNext(String key, Map<String, Object> variables) {
		// The new instance is signalled once, which moves it past its first wait activity in a
		// single call.
		ProcessInstance pi = startProcessByKey(key, variables);
		signalNextExecution(pi);
		return pi.getId();
	}

	public void signalNextExecution(ProcessInstance pi) {
		// Takes the first of the active activity names, so with several parallel activities only
		// one is signalled; an instance with no active activity makes next() throw
		// NoSuchElementException.
		String currentActivityName = getActivityNamesByInstance(pi).iterator().next();
		Execution nextExecution = pi.findActiveExecutionIn(currentActivityName);
		// Signalling without a transition name lets the engine take the activity's default
		// outgoing transition.
		executionService.signalExecutionById(nextExecution.getId());
	}

	public Set<String> getActivityNamesByInstance(ProcessInstance processInstance) {
		return processInstance.findActiveActivityNames();
	}

	public ActivityCoordinates getActivityCoordinatesByInstance(ProcessInstance processInstance) {
		// Looks up the diagram coordinates of the first active activity of the instance within its
		// own process definition.
		return repositoryService.getActivityCoordinates(processInstance.getProcessDefinitionId(), processInstance.findActiveActivityNames().iterator().next());
	}

	public List<HistoryProcessInstance> findHistories() {
		return historyService.createHistoryProcessInstanceQuery().list();
	}

	public PageDTO findPageHistories(ProcessHistoriesQueryDTO dto, int start, int limit) {
		HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
		// A null query DTO lists all history; within it, only non-null, non-empty fields become
		// filters, and the filters combine.
		if (dto != null) {
			if (dto.getKey() != null && !dto.getKey().equals("")) {
				query.processInstanceKey(dto.getKey());
			}
			if (dto.getProcessDefinitionId() != null && !dto.getProcessDefinitionId().equals("")) {
				query.processDefinitionId(dto.getProcessDefinitionId());
			}
			if (dto.getProcessInstanceId() != null && !dto.getProcessInstanceId().equals("")) {
				query.processInstanceId(dto.getProcessInstanceId());
			}
			if (dto.getState() != null && !dto.getState().equals("")) {
				query.state(dto.getState());
			}
		}
		PageDTO p = new PageDTO();
		int totalSize = (int) query.count();
		p.setTotalSize(totalSize);
		// Ordering is set after counting, which does not change the total, and puts the newest
		// started instances first before the page is cut.
		query.orderDesc("startTime");
		List<HistoryProcessInstance> data = query.page(start, limit).list();
		List<ProcessHistoriesDTO> dtos = new ArrayList<ProcessHistoriesDTO>(data.size());
		for (HistoryProcessInstance entity : data) {
			ProcessHistoriesDTO adto = processHistories2Dto(entity);
			dtos.add(adto);
		}
		p.setData(dtos);
		return p;
	};

	public ProcessHistoriesDTO processHistories2Dto(HistoryProcessInstance entity) {
		ProcessHistoriesDTO dto = new ProcessHistoriesDTO();
		dto.setKey(entity.getKey());
		dto.setDuration(entity.getDuration());
		dto.setEndActivityName(entity.getEndActivityName());
		dto.setEndTime(entity.getEndTime());
		dto.setProcessDefinitionId(entity.getProcessDefinitionId());
		dto.setProcessInstanceId(entity.getProcessInstanceId());
		dto.setStartTime(entity.getStartTime());
		dto.setState(entity.getState());
		return dto;
	};

	public List<Task> findTasks(String username) {
		List<Task> groupTasks = taskService.findGroupTasks(username);
		List<Task> personTasks = taskService.findPersonalTasks(username);
		List<Task> assigneeTasks = taskService.createTaskQuery().assignee(username).list();

		// CollectionUtils.union keeps each element as many times as its largest count in either
		// input, so a task returned by more than one of the three queries appears once; the result
		// is cast to List.
		List<Task> tasks = (List<Task>) CollectionUtils.union(groupTasks, personTasks);
		tasks = (List<Task>) CollectionUtils.union(tasks, assigneeTasks);

		return tasks;
	}

	public TaskDTO task2Dto(Task task) {
		TaskDTO taskDto = new TaskDTO();
		taskDto.setActivityName(task.getActivityName());
		taskDto.setAssignee(task.getAssignee());
		taskDto.setCreateTime(task.getCreateTime());
		taskDto.setDescription(task.getDescription());
		taskDto.setDuedate(task.getDuedate());
		taskDto.setExecutionId(task.getExecutionId());
		taskDto.setFormResourceName(task.getFormResourceName());
		taskDto.setId(task.getId());
		taskDto.setName(task.getName());

		taskDto.setPriority(task.getPriority());
		taskDto.setProgress(task.getProgress());

		// Every converted task triggers two more engine calls for its variable names and values,
		// so large task lists cost one extra lookup pair per task.
		Map<String, Object> variables = getVariablesByTaskId(task.getId());
		taskDto.setVariables(variables);
		return taskDto;
	}

	public static void dto2entity(Object dto, Object entity) {
		try {
			if (dto != null) {
				// Commons BeanUtils takes the destination first, so properties are copied from dto
				// into entity; a null dto does nothing, and any copy failure is wrapped in
				// ApplicationException.
				BeanUtils.copyProperties(entity, dto);
			}
		} catch (Exception ex) {
			throw new ApplicationException(ex);
		}
	}

	public List<TaskDTO> findTaskDtos(String username) {

		List<Task> tasks = findTasks(username);
		List<TaskDTO> taskDtos = new ArrayList<TaskDTO>();
		// An empty or null task list yields an empty list, never null.
		if (tasks != null && tasks.size() > 0) {
			for (Task task : tasks) {
				taskDtos.add(task2Dto(task));
			}
		}
		return taskDtos;
	}

	/**
	 * 
	 * 
	 * @category 当前待办
	 * @param username
	 * @return PageDTO
	 */
	public PageDTO findTaskDtos(String username, int start, int limit) {

		// Unlike findTaskDtos(String), this page holds only tasks assigned to the user, newest
		// created first, and not group or personal candidate tasks.
		TaskQuery query = taskService.createTaskQuery().assignee(username);
		query.orderDesc("createTime");
		int totalSize = (int) query.count();
		List<Task> data = query.page(start, limit).list();
		PageDTO p = new PageDTO();
		p.setTotalSize(totalSize);
		List<TaskDTO> dtos = new ArrayList<TaskDTO>(data.size());
		for (Task entity : data) {
			TaskDTO dto = task2Dto(entity);
			dtos.add(dto);
		}
		p.setData(dtos);
		return p;
	}

	public PageDTO findGroupTaskDtos(String username, int start, int limit) {

		List<Task> groupTasks = taskService.findGroupTasks(username);
		// findGroupTasks returns the whole list, so paging is done in memory with the same clamped
		// bounds as findLatestProcessDefinitions.
		int totalSize = groupTasks.size();
		List<Task> data = groupTasks.subList(Math.min(start, totalSize), Math.min(start + limit, totalSize));

		PageDTO p = new PageDTO();
		p.setTotalSize(totalSize);
		List<TaskDTO> dtos = new ArrayList<TaskDTO>(data.size());
		for (Task entity : data) {
			TaskDTO dto = task2Dto(entity);
			dtos.add(dto);
		}
		p.setData(dtos);
		return p;
	}

	/**
	 * 流程处理：完成指定任务并按给定流向流转
	 * @param taskId
	 * @param username
	 * @param to
	 */
	public void takeTask(String taskId, String username, String to){
		// Completing through the named outcome "to" moves the execution along that transition; the
		// task is looked up first and its id used for completion.
		Task task = taskService.getTask(taskId);
		taskService.completeTask(task.getId(), to);
	}

	public void takeTask(String pid, String activityName, String username, String to) {

		// Resolves the task by instance and activity name; with several matches getTaskId picks
		// the last one listed.
		String taskId = getTaskId(pid, activityName);

		Task task = taskService.getTask(taskId);
		taskService.completeTask(task.getId(), to);
	}
	
	public void taskTask(String taskId, String username){

		// Delegates to the engine's takeTask, which assigns the task to username as the taker.
		taskService.takeTask(taskId, username);
	}
	
	public void assignTask(String taskId, String username){
		taskService.assignTask(taskId, username);

	}

	public String getTaskId(String pid, String activityName) {

		// 同一节点名称可能存在多个任务，取列表中的最后一个任务id。
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(pid).activityName(activityName).list();
		// Example: two tasks [t1, t2] in the same activity give t2's id.
		if (tasks.size() >= 1) {
			return tasks.get(tasks.size() - 1).getId();
		} else {

			// Reached only when the list query found nothing; the single-result query then returns
			// null, so this method returns null.
			Task task = taskService.createTaskQuery().processInstanceId(pid).activityName(activityName).uniqueResult();
			if (task == null) {
				return null;
			}
			return task.getId();
		}

	}

	/**
	 * 
	 * 
	 * @category 获取Task任务
	 * @param pid
	 * @param activityName
	 * @return List<Task>
	 */
	public List<Task> findTaskByPidActivityName(String pid, String activityName) {

		// 相同的节点名称可能存在多个任务
		return taskService.createTaskQuery().processInstanceId(pid).activityName(activityName).list();

	}

	/**
	 * 根据流程实例ID及用户，获得此流程所属当前节点任务列表
	 * 
	 * @param pid
	 *            : 流程实例ID
	 * @param userName
	 *            : 用户名
	 * @return List<TaskDTO>
	 */
	public List<TaskDTO> getCurrentPiMyTask(String pid, String userName) {
		// Only the first active activity is searched, and only tasks assigned to userName in it
		// count.
		String currentActivityName = getActivityNamesByInstance(getInstanceById(pid)).iterator().next();
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(pid).activityName(currentActivityName).assignee(userName).list();
		List<TaskDTO> dtos = new ArrayList<TaskDTO>(tasks.size());

		if (tasks != null && tasks.size() > 0) {
			for (Task entity : tasks) {
				TaskDTO dto = task2Dto(entity);
				dtos.add(dto);
			}
		} else {
			// No matching task gives null rather than an empty list, so callers must check for
			// null.
			dtos = null;
		}
		return dtos;
	}

	public List<TaskDTO> findCurrentTaskByPid(String pid) {
		// Returns every task in the first active activity whatever the assignee, as an empty list
		// when there is none.
		String currentActivityName = getActivityNamesByInstance(getInstanceById(pid)).iterator().next();
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(pid).activityName(currentActivityName).list();
		List<TaskDTO> dtos = new ArrayList<TaskDTO>(tasks.size());

		for (Task entity : tasks) {
			TaskDTO dto = task2Dto(entity);
			dtos.add(dto);
		}

		return dtos;
	}

	public void assignActivity(String pid, String activityName, String username) {
		// Expects the single-result query to find a task; with none, task is null and the next
		// line throws NullPointerException.
		Task task = taskService.createTaskQuery().processInstanceId(pid).activityName(activityName).uniqueResult();
		taskService.assignTask(task.getId(), username);
	}

	public Object getVariableByTaskId(String taskId, String variableName) {
		try {
			// Any engine exception is printed and swallowed, so a null return can mean either no
			// such variable or a failed lookup.
			return taskService.getVariable(taskId, variableName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Reached only after an exception.
		return null;
	}

	public Map<String, Object> getVariablesByTaskId(String taskId) {
		Set<String> variableNames = taskService.getVariableNames(taskId);

		return taskService.getVariables(taskId, variableNames);
	}

	public void reSetVariablesByPid(String pid, Map<String, Object> map){

		// The variables are set on the single task of the instance's first active activity, as
		// found by getTaskByPid.
		Task task = getTaskByPid(pid);
		taskService.setVariables(task.getId(), map);
	}

	public Map<String, Object> getVariablesByExecutionId(String taskId, String executionId) throws Exception {
		// 组织变量
		Set<String> variableNames = taskService.getVariableNames(taskId);

		// Variable names come from the task while the values are read from the given execution, so
		// a name missing there comes back with no value.
		return executionService.getVariables(executionId, variableNames);
	}

	public Task getTask(String taskId) {
		return taskService.getTask(taskId);
	}

	public List<User> findUsers() {
		return identityService.findUsers();
	}

	@Transactional
	public void createGroup(String groupName, String parentGroupId) {
		// The parent id is only made to exist as a group of its own; it is not linked to groupName
		// here.
		if (parentGroupId != null && !parentGroupId.equals("")) {
			Group parentGroup = identityService.findGroupById(parentGroupId);
			if (parentGroup == null)
				identityService.createGroup(parentGroupId);

		}

		// Both checks make the call idempotent: an existing group is left as it is, and an empty
		// or null name is skipped.
		if (groupName != null && !groupName.equals("")) {
			Group group = identityService.findGroupById(groupName);
			if (group == null)
				identityService.createGroup(groupName);

		}

	}

	public void createUser(String id, String familyName, String givenName, String businessEmail) {
		// Creates the user only when the id is free, so an existing user keeps its old names and
		// email.
		User user = identityService.findUserById(id);
		if (user == null)
			identityService.createUser(id, familyName, givenName, businessEmail);

	}

	/**
	 * 修改用户
	 * 
	 * @param id
	 * @param familyName
	 * @param givenName
	 * @param businessEmail
	 */
	public void modifyUser(String id, String familyName, String givenName, String businessEmail) {
		// 先删除
		if (null != identityService.findUserById(id)) {
			// Deleting first makes the following createUser find no user and write the new values.
			identityService.deleteUser(id);
		}
		// 后重新创建
		createUser(id, familyName, givenName, businessEmail);
	}

	@Transactional
	public void createMembership(String groupId, String[] userIds) {

		// A missing group is created before memberships are added; userIds must not be null, and
		// an empty array only ensures the group exists.
		Group g = identityService.findGroupById(groupId);
		if (g == null) {
			identityService.createGroup(groupId);
		}
		for (String userId : userIds) {
			identityService.createMembership(userId, groupId);
		}

	}

	protected List<ProcessDefinition> findAllProcessDefinitions() {
		// Sorted ascending by the engine's internal id property.
		return repositoryService.createProcessDefinitionQuery().orderAsc("idProperty.objectName").list();
	}

	protected ProcessDefinition getDefinitionById(String processId) {
		return repositoryService.createProcessDefinitionQuery().processDefinitionId(processId).uniqueResult();
	}

	/**
	 * 根据pid中当前任务实例得到下一步流转方向
	 * @param pid
	 * @return 流转方向集合，无当前任务时为空集合
	 */
	public  Set<String> getOutcomes(String pid){
		// An empty set is returned when pid is null, the instance does not exist or no task is
		// found; it is never null.
		Set<String> outcomesSet = new HashSet<String>();
		if(pid != null){
			ProcessInstance pi = getInstanceById(pid);
			if(pi != null){
				// Uses the first active activity and the last task found there, as getTaskId picks
				// it.
				String currentActivityName = getActivityNamesByInstance(pi).iterator().next();
				String taskId = getTaskId(pid, currentActivityName);
				if(taskId != null){
				Task task = taskService.getTask(taskId);
				Set<String>  outcomes = taskService.getOutcomes(task.getId());
				for (String outcome : outcomes) {
					outcomesSet.add(outcome);
				}
			       }
				}
			}
		return outcomesSet;
		
	}
	
	/**
	 * 
	 * 
	 * @category 获取给定任务的outcomes
	 * @param taskId
	 * @return Set<String>
	 */
	public Set<String>   findOutcomesByTaskId(String  taskId){
		return taskService.getOutcomes(taskId);
		
	}
	
	
	public  Task  getTaskByPid(String  pid){
	
		ProcessInstance pi = getInstanceById(pid);
		String currentActivityName = getActivityNamesByInstance(pi).iterator().next();
		         // Single-result query over the first active activity; the instance must exist, or
		         // the name lookup fails on null.
		         return   taskService.createTaskQuery().processInstanceId(pid).activityName(currentActivityName).uniqueResult();
		
	}

	/**
	 * next names the outgoing transition, and the variables are set on the process before the task
	 * completes.
	 */
	public void completeTask(String taskId, String next, Map<String, Object> variables) {

		taskService.completeTask(taskId, next, variables);
	}

	public void completeTask(String taskId, Map<String, Object> variables) {
		taskService.completeTask(taskId, variables);
	}

	public void completeTask(String taskId, String next) {
		taskService.completeTask(taskId, next);

	}

	/**
	 * Without a transition name the engine follows the task activity's default outgoing
	 * transition.
	 */
	public void completeTask(String taskId) {
		taskService.completeTask(taskId);
	}
	
	/**
	 * 根据jpdl文件生成流程图，并将jpdl与流程图一起发布
	 */
	@Transactional
	public String deployJpdlXml(File jpdlfile){
		try {
			InputStream is = new FileInputStream(jpdlfile);
			 try {
				// Parses the JPDL file into a model that the drawer renders as an image.
				JpdlModel jpdlModel = new JpdlModel(is);
			
				// The PNG is written to a path relative to the working directory; drawing errors
				// are only printed, and deployment goes on with whatever file is at that path.
				ImageIO.write(new JpdlModelDrawer().draw(jpdlModel), "png", new File("src/main/resources/jbpm/jpdl.png"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				is.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		String deploymentId = null;
		// Reads back the image just written; if it does not exist, opening fails and the method
		// returns null.
		File pngFile = new File("src/main/resources/jbpm/jpdl.png");
		try (InputStream jpdlStream = new FileInputStream(jpdlfile); InputStream pngStream = new FileInputStream(pngFile)) {
			// Resource names with the same base, temp.jpdl.xml and temp.png, let jBPM pair the
			// image with the definition, which getProcessImage later reads through
			// getImageResourceName.
			deploymentId = repositoryService.createDeployment().addResourceFromInputStream("temp.jpdl.xml", jpdlStream).addResourceFromInputStream("temp.png", pngStream).deploy();
		} catch (IOException e) {
			// Read errors are printed, not thrown, so a null deployment id signals failure.
			e.printStackTrace();
		}
		return deploymentId;
	}
	
	/**
	 * 
	 * 
	 * @category 根据pid获得指定jbpm中taskID相关信息
	 * @param pid
	 * @return JBPMTaskDTO
	 */
	public JBPMTaskDTO findJBPMTaskByPid(String pid){
		
		// The DTO is returned even when nothing is found, with its fields left unset, so callers
		// get no null.
		JBPMTaskDTO  jbpmTaskDTO = new JBPMTaskDTO();
		if(pid != null){
			ProcessInstance pi = getInstanceById(pid);
			if(pi != null){
				// Reads the last task of the first active activity, like getOutcomes, and copies
				// its id, name, assignee and outcomes.
				String currentActivityName = getActivityNamesByInstance(pi).iterator().next();
				String taskId = getTaskId(pid, currentActivityName);
				if(taskId != null){
				Task task = taskService.getTask(taskId);
				         jbpmTaskDTO.setTaskId(task.getId());
				         jbpmTaskDTO.setTaskName(task.getName());
				         jbpmTaskDTO.set_assignee(task.getAssignee());
				         jbpmTaskDTO.setOutcomes(taskService.getOutcomes(task.getId()));
				         
			       }
				}
			}
			return jbpmTaskDTO;
		}
}
