/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.Collection;
import java.util.Objects;

import org.jbpm.api.task.Task;

public class TaskQuery extends AbstractQuery<Task, TaskQuery> {

	TaskQuery(Collection<Task> tasks) {
		super(tasks);
		sortable("createTime", Task::getCreateTime);
	}

	public TaskQuery assignee(String userId) {
		return where(task -> Objects.equals(userId, task.getAssignee()));
	}

	public TaskQuery processInstanceId(String processInstanceId) {
		return where(task -> task.getExecutionId().equals(processInstanceId));
	}

	public TaskQuery activityName(String activityName) {
		return where(task -> task.getActivityName().equals(activityName));
	}
}
