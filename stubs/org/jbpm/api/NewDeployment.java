/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.lantavio.common.jbpm.service.JpdlModel;

/** deploy() makes a process definition of each *.jpdl.xml resource. */
public class NewDeployment {

	private final ProcessEngine engine;
	private final Map<String, byte[]> resources = new LinkedHashMap<>();

	NewDeployment(ProcessEngine engine) {
		this.engine = engine;
	}

	public NewDeployment addResourceFromInputStream(String name, InputStream in) {
		try {
			resources.put(name, in.readAllBytes());
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public NewDeployment addResourcesFromZipInputStream(ZipInputStream zip) {
		try {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
				addResourceFromInputStream(entry.getName(), zip);
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String deploy() {
		String deploymentId = engine.nextId();
		resources.forEach((name, bytes) -> {
			if (!name.endsWith(".jpdl.xml"))
				return;
			JpdlModel model = new JpdlModel(new ByteArrayInputStream(bytes));
			// A missing key falls back to the name as is, while the library derives the key from
			// the name with non-alphanumeric characters replaced by underscores.
			String key = model.getKey() != null ? model.getKey() : model.getName();
			int version = 1 + engine.definitions.stream().filter(pd -> pd.getKey().equals(key))
					.mapToInt(ProcessDefinition::getVersion).max().orElse(0);
			String image = name.replace(".jpdl.xml", ".png");
			engine.definitions.add(new ProcessDefinition(key, version, deploymentId, resources.containsKey(image) ? image : null, model));
		});
		engine.deployments.put(deploymentId, resources);
		return deploymentId;
	}
}
