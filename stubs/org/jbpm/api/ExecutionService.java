/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.api.task.Task;

import com.lantavio.common.jbpm.service.JpdlModel.Activity;
import com.lantavio.common.jbpm.service.JpdlModel.Transition;

public class ExecutionService {

	private final ProcessEngine engine;

	ExecutionService(ProcessEngine engine) {
		this.engine = engine;
	}

	public ProcessInstanceQuery createProcessInstanceQuery() {
		return new ProcessInstanceQuery(engine.instances.values());
	}

	public ProcessInstance findProcessInstanceById(String id) {
		return engine.instances.get(id);
	}

	/** Starts the key's highest version and leaves its start activity. */
	public ProcessInstance startProcessInstanceByKey(String key, Map<String, ?> variables) {
		ProcessDefinition pd = engine.definitions.stream().filter(d -> d.getKey().equals(key))
				.max(Comparator.comparingInt(ProcessDefinition::getVersion))
				.orElseThrow(() -> new IllegalArgumentException("No process " + key));
		String id = key + "." + engine.nextId();
		ProcessInstance pi = new ProcessInstance(id, pd, new HistoryProcessInstance(id, pd.getId(), key, new Date()));
		if (variables != null)
			pi.variables.putAll(variables);
		engine.instances.put(id, pi);
		engine.histories.add(pi.history);
		pi.activityName = pd.model.getActivities().stream().filter(a -> a.getKind().equals("start")).findFirst().get().getName();
		leave(pi, null);
		return pi;
	}

	/**
	 * An unknown id is not checked here and ends in a NullPointerException inside leave, while the
	 * library throws its own exception naming the missing execution.
	 */
	public ProcessInstance signalExecutionById(String executionId) {
		ProcessInstance pi = engine.instances.get(executionId);
		leave(pi, null);
		return pi;
	}

	public Map<String, Object> getVariables(String executionId, Set<String> variableNames) {
		return engine.instances.get(executionId).getVariables(variableNames);
	}

	/**
	 * Leaves the current activity by the transition named outcome (null: the first), drops its task
	 * and enters the target: an end ends the instance, a task waits with a new task, any other waits.
	 */
	void leave(ProcessInstance pi, String outcome) {
		Transition transition = pi.definition.model.getActivity(pi.activityName).getTransitions().stream()
				.filter(t -> outcome == null || outcome.equals(t.getName())).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No transition " + outcome + " out of " + pi.activityName));
		engine.tasks.values().removeIf(task -> task.getExecutionId().equals(pi.getId()));
		Activity target = pi.definition.model.getActivity(transition.getTo());
		pi.activityName = target.getName();
		// Any activity kind other than end and task just waits here, even a decision or fork,
		// which the library passes through without a signal.
		if (target.getKind().startsWith("end")) {
			pi.activityName = null;
			engine.instances.remove(pi.getId());
			pi.history.end(target.getName(), new Date());
		} else if (target.getKind().equals("task")) {
			Task task = new Task(engine.nextId(), pi.getId(), target);
			engine.tasks.put(task.getId(), task);
		}
	}
}
