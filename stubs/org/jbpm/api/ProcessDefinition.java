/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import com.lantavio.common.jbpm.service.JpdlModel;

public class ProcessDefinition {

	private final String id;
	private final String key;
	private final int version;
	private final String deploymentId;
	private final String imageResourceName;
	final JpdlModel model;

	ProcessDefinition(String key, int version, String deploymentId, String imageResourceName, JpdlModel model) {
		this.id = key + "-" + version;
		this.key = key;
		this.version = version;
		this.deploymentId = deploymentId;
		this.imageResourceName = imageResourceName;
		this.model = model;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return model.getName();
	}

	public String getDescription() {
		return model.getDescription();
	}

	public int getVersion() {
		return version;
	}

	public String getDeploymentId() {
		return deploymentId;
	}

	public String getImageResourceName() {
		return imageResourceName;
	}
}
