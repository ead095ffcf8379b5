/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jbpm.api.task.Task;

import com.lantavio.common.jbpm.service.JpdlModel.Transition;

public class TaskService {

	private final ProcessEngine engine;

	TaskService(ProcessEngine engine) {
		this.engine = engine;
	}

	public TaskQuery createTaskQuery() {
		return new TaskQuery(engine.tasks.values());
	}

	public List<Task> findPersonalTasks(String userId) {
		return createTaskQuery().assignee(userId).list();
	}

	/** Unassigned tasks offered to a group that the user is a member of. */
	public List<Task> findGroupTasks(String userId) {
		// Only candidate groups count here and candidate-users on the activity are ignored, unlike
		// the library, which also offers the task to listed candidate users.
		return createTaskQuery().assignee(null).where(task -> task.getCandidateGroups().stream()
				.anyMatch(group -> engine.groups.getOrDefault(group, Set.of()).contains(userId))).list();
	}

	public Task getTask(String taskId) {
		return engine.tasks.get(taskId);
	}

	public void completeTask(String taskId) {
		completeTask(taskId, null, null);
	}

	public void completeTask(String taskId, String outcome) {
		completeTask(taskId, outcome, null);
	}

	public void completeTask(String taskId, Map<String, ?> variables) {
		completeTask(taskId, null, variables);
	}

	public void completeTask(String taskId, String outcome, Map<String, ?> variables) {
		ProcessInstance pi = instanceOf(taskId);
		if (variables != null)
			pi.variables.putAll(variables);
		new ExecutionService(engine).leave(pi, outcome);
	}

	public void takeTask(String taskId, String userId) {
		Task task = require(taskId);
		if (task.getAssignee() != null)
			throw new IllegalStateException("Task " + taskId + " is taken by " + task.getAssignee());
		task.setAssignee(userId);
	}

	public void assignTask(String taskId, String userId) {
		require(taskId).setAssignee(userId);
	}

	public Set<String> getOutcomes(String taskId) {
		Set<String> outcomes = new LinkedHashSet<>();
		for (Transition t : require(taskId).getActivity().getTransitions())
			outcomes.add(t.getName());
		return outcomes;
	}

	public Object getVariable(String taskId, String variableName) {
		return instanceOf(taskId).variables.get(variableName);
	}

	public Set<String> getVariableNames(String taskId) {
		return new LinkedHashSet<>(instanceOf(taskId).variables.keySet());
	}

	public Map<String, Object> getVariables(String taskId, Set<String> variableNames) {
		return instanceOf(taskId).getVariables(variableNames);
	}

	public void setVariables(String taskId, Map<String, ?> variables) {
		instanceOf(taskId).variables.putAll(variables);
	}

	private Task require(String taskId) {
		Task task = getTask(taskId);
		if (task == null)
			throw new IllegalArgumentException("No task " + taskId);
		return task;
	}

	private ProcessInstance instanceOf(String taskId) {
		return engine.instances.get(require(taskId).getExecutionId());
	}
}
