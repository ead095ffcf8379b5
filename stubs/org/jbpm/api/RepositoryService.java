/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.jbpm.api.model.ActivityCoordinates;

public class RepositoryService {

	private final ProcessEngine engine;

	RepositoryService(ProcessEngine engine) {
		this.engine = engine;
	}

	public NewDeployment createDeployment() {
		return new NewDeployment(engine);
	}

	public ProcessDefinitionQuery createProcessDefinitionQuery() {
		return new ProcessDefinitionQuery(engine.definitions);
	}

	public InputStream getResourceAsStream(String deploymentId, String resourceName) {
		byte[] bytes = engine.deployments.getOrDefault(deploymentId, Map.of()).get(resourceName);
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	public ActivityCoordinates getActivityCoordinates(String processDefinitionId, String activityName) {
		ProcessDefinition pd = createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();
		Rectangle r = pd.model.getActivity(activityName).getBounds();
		return new ActivityCoordinates(r.x, r.y, r.width, r.height);
	}

	/** Removes the deployment, its definitions and their instances, tasks and history. */
	public void deleteDeploymentCascade(String deploymentId) {
		engine.deployments.remove(deploymentId);
		engine.definitions.removeIf(pd -> pd.getDeploymentId().equals(deploymentId));
		engine.instances.values().removeIf(pi -> !engine.definitions.contains(pi.definition));
		engine.tasks.values().removeIf(task -> !engine.instances.containsKey(task.getExecutionId()));
		engine.histories.removeIf(h -> engine.definitions.stream().noneMatch(pd -> pd.getId().equals(h.getProcessDefinitionId())));
	}
}
