/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api.history;

import java.util.Date;

public class HistoryProcessInstance {

	private final String processInstanceId;
	private final String processDefinitionId;
	private final String key;
	private final Date startTime;
	private Date endTime;
	private String endActivityName;
	private String state = "active";

	public HistoryProcessInstance(String processInstanceId, String processDefinitionId, String key, Date startTime) {
		this.processInstanceId = processInstanceId;
		this.processDefinitionId = processDefinitionId;
		this.key = key;
		this.startTime = startTime;
	}

	public void end(String activityName, Date time) {
		endActivityName = activityName;
		endTime = time;
		state = "ended";
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getKey() {
		return key;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getEndActivityName() {
		return endActivityName;
	}

	public long getDuration() {
		return endTime == null ? 0 : endTime.getTime() - startTime.getTime();
	}

	public String getState() {
		return state;
	}
}
