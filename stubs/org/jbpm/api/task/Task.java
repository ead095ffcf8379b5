/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api.task;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.lantavio.common.jbpm.service.JpdlModel.Activity;

/** The task of a task activity, named after it; assignee, candidate-groups and form come from it. */
public class Task {

	private final String id;
	private final String executionId;
	private final Activity activity;
	private final Date createTime = new Date();
	private String assignee;

	public Task(String id, String executionId, Activity activity) {
		this.id = id;
		this.executionId = executionId;
		this.activity = activity;
		this.assignee = activity.getAttribute("assignee");
	}

	public String getId() {
		return id;
	}

	public String getExecutionId() {
		return executionId;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getName() {
		return activity.getName();
	}

	public String getActivityName() {
		return activity.getName();
	}

	public String getDescription() {
		return activity.getDescription();
	}

	public String getFormResourceName() {
		return activity.getAttribute("form");
	}

	public List<String> getCandidateGroups() {
		String groups = activity.getAttribute("candidate-groups");
		return groups == null ? Collections.emptyList() : Arrays.asList(groups.split("\\s*,\\s*"));
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Always null here, while the library gives the due date set on the task.
	 */
	public Date getDuedate() {
		return null;
	}

	public int getPriority() {
		return 0;
	}

	public Integer getProgress() {
		return null;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
}
