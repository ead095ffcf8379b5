/*
 * Exercises JbpmFacade against its own ProcessEngine, with the overtime sample deployed afresh
 * before every test. The tests cover versioned deployment and undeploy, completing tasks along
 * named transitions to an end state, group tasks through memberships and claiming, process
 * variables, user creation and change, and the diagram for a deployment made without an image.
 * sampleZip and days are shared with JbpmActionTest.
 */
package com.lantavio.common.jbpm;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.jbpm.api.ProcessEngine;
import org.junit.Before;
import org.junit.Test;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.jbpm.dao.JBPMTaskDTO;
import com.lantavio.common.jbpm.dto.ProcessHistoriesDTO;
import com.lantavio.common.jbpm.dto.ProcessHistoriesQueryDTO;
import com.lantavio.common.jbpm.dto.TaskDTO;
import com.lantavio.common.jbpm.service.JpdlModel;

public class JbpmFacadeTest {

	/**
	 * Relative to the working directory, so the tests must run from the module root.
	 */
	public static final File SAMPLE = new File("src/main/resources/jbpm/overtime.jpdl.xml");

	private final JbpmFacade facade = new JbpmFacade();

	/** The sample process zipped, with the given bytes as its .png unless null. */
	public static byte[] sampleZip(byte[] png) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The archive holds the jPDL file and, only when png is non-null, an image with the
			// same base name.
			zip.putNextEntry(new ZipEntry("overtime.jpdl.xml"));
			zip.write(Files.readAllBytes(SAMPLE.toPath()));
			if (png != null) {
				zip.putNextEntry(new ZipEntry("overtime.png"));
				zip.write(png);
			}
		}
		// Taken only after try-with-resources has closed the zip stream, which writes the
		// archive's trailing directory. Earlier bytes would be an incomplete archive.
		return bytes.toByteArray();
	}

	/**
	 * Builds the one-entry variable map used both to start instances and to compare task variables
	 * by equality.
	 */
	public static Map<String, Object> days(int days) {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("days", days);
		return variables;
	}

	@Before
	public void setUp() throws IOException {
		// Each test gets a new facade and engine, so it starts with exactly one deployment, whose
		// definition is overtime-1.
		facade.setProcessEngine(new ProcessEngine());
		facade.deployJpdl(new ByteArrayInputStream(sampleZip(null)));
	}

	@Test
	public void latestDefinitionsAndUndeployCascade() throws IOException {
		// Redeploying the same key adds version 2, yet both latest-definition queries still report
		// one definition for the key.
		String second = facade.deployJpdl(new ByteArrayInputStream(sampleZip(null)));
		assertEquals(1, facade.findLatestProcessDefinitions(0, 10, null, null).getTotalSize());
		assertEquals(1, facade.findLatestProcessDefinitions().size());
		String pid = facade.startProcessByKey("overtime", days(1)).getId();
		// Starting by key picks the newest version.
		assertEquals("overtime-2", facade.getInstanceById(pid).getProcessDefinitionId());

		// Undeploying the second deployment also removes its running instance, its tasks and its
		// histories, after which version 1 is the latest again.
		facade.undeployJpdl(second);
		assertNull(facade.getInstanceById(pid));
		assertTrue(facade.findTasks("alice").isEmpty() && facade.findHistories().isEmpty());
		assertEquals(1, facade.findLatestProcessDefinitions().get(0).getVersion());
		// Undeploys by definition id instead of deployment id, leaving no definitions.
		facade.undeployJpdlById("overtime-1");
		assertTrue(facade.findLatestProcessDefinitions().isEmpty());
	}

	@Test
	public void completeAlongNamedOutcomeToTheEnd() {
		String pid = facade.startProcessByKey("overtime", days(2)).getId();
		TaskDTO task = facade.findTaskDtos("alice").get(0);
		assertEquals("apply", task.getActivityName());
		assertEquals(days(2), task.getVariables());
		// The instance waits at apply, whose only outgoing transition is submit.
		assertEquals("[submit]", facade.getOutcomes(pid).toString());

		facade.completeTask(task.getId(), "submit");
		String approve = facade.getTaskId(pid, "approve");
		assertEquals("[approve, reject]", facade.findOutcomesByTaskId(approve).toString());
		// An outcome that is not one of the task's transition names throws
		// IllegalArgumentException and leaves the task open, so the reject below still applies.
		try {
			facade.completeTask(approve, "later");
			fail("an unknown outcome must not complete the task");
		} catch (IllegalArgumentException expected) {
		}
		// Passes days 3 while taking reject. The instance reaches its end, after which
		// getInstanceById returns null.
		facade.completeTask(approve, "reject", days(3));
		assertNull(facade.getInstanceById(pid));

		// Filtered by state, the single ended history is this instance, ended in rejected. The
		// same filter set to active finds nothing.
		ProcessHistoriesQueryDTO query = new ProcessHistoriesQueryDTO();
		query.setState("ended");
		PageDTO page = facade.findPageHistories(query, 0, 10);
		ProcessHistoriesDTO history = (ProcessHistoriesDTO) page.getData().get(0);
		assertEquals(1, page.getTotalSize());
		assertEquals(pid, history.getProcessInstanceId());
		assertEquals("rejected", history.getEndActivityName());
		query.setState("active");
		assertEquals(0, facade.findPageHistories(query, 0, 10).getTotalSize());
	}

	@Test
	public void groupTasksThroughMembershipsAndClaim() {
		// The membership is created before the instance starts, so the approve task shows as that
		// member's group task.
		facade.createMembership("managers", new String[] { "bob" });
		// Moves the instance past apply, leaving approve as its only active activity.
		String pid = facade.startProcessAndNext("overtime", days(1));
		assertEquals("[approve]", facade.getActivityNamesByInstance(facade.getInstanceById(pid)).toString());
		// The applicant is not in managers and so sees no group task.
		assertEquals(0, facade.findGroupTaskDtos("alice", 0, 10).getTotalSize());
		String taskId = ((TaskDTO) facade.findGroupTaskDtos("bob", 0, 10).getData().get(0)).getId();

		// Taking a task moves it from the member's group list into their own task list. A second
		// take by another user then throws IllegalStateException.
		facade.taskTask(taskId, "bob");
		assertEquals(0, facade.findGroupTaskDtos("bob", 0, 10).getTotalSize());
		assertEquals(1, facade.findTaskDtos("bob", 0, 10).getTotalSize());
		try {
			facade.taskTask(taskId, "carol");
			fail("a taken task must not be claimed again");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void variablesAndCurrentTask() throws Exception {
		String pid = facade.startProcessByKey("overtime", days(2)).getId();
		// Replaces days 2 with 3 on the instance, and reads through the task id then see the new
		// value.
		facade.reSetVariablesByPid(pid, days(3));
		String taskId = facade.getTaskByPid(pid).getId();
		assertEquals(3, facade.getVariableByTaskId(taskId, "days"));
		assertEquals(days(3), facade.getVariablesByExecutionId(taskId, pid));

		// The current task reports its assignee, while a user who is not the assignee gets null
		// from getCurrentPiMyTask.
		JBPMTaskDTO current = facade.findJBPMTaskByPid(pid);
		assertEquals(taskId, current.getTaskId());
		assertEquals("alice", current.get_assignee());
		assertNull(facade.getCurrentPiMyTask(pid, "bob"));
	}

	@Test
	public void modifyUserReplacesTheUser() {
		facade.createUser("bob", "Smith", "Bob", "bob@example.com");
		// Creating an existing user id again keeps the first record's details, as the family name
		// check below shows. Only modifyUser replaces them.
		facade.createUser("bob", "Other", "Bob", "other@example.com");
		assertEquals("Smith", facade.findUsers().get(0).getFamilyName());
		facade.modifyUser("bob", "Smith", "Robert", "robert@example.com");
		assertEquals("robert@example.com", facade.findUsers().get(0).getBusinessEmail());
	}

	@Test
	public void deployJpdlXmlDrawsTheDiagram() throws Exception {
		// Deploying the bare XML file creates version 2, overtime-2, with no image supplied. The
		// test then checks the image the facade returns for it.
		assertNotNull(facade.deployJpdlXml(SAMPLE));
		BufferedImage image = ImageIO.read(facade.getProcessImage("overtime-2"));
		for (JpdlModel.Activity activity : new JpdlModel(Files.newInputStream(SAMPLE.toPath())).getActivities()) {
			Rectangle r = activity.getBounds();
			assertTrue(image.getWidth() > r.getMaxX() && image.getHeight() > r.getMaxY());
			// Samples the middle of each activity's top border, where a pure white pixel would
			// mean no outline was drawn. The mask drops the alpha byte that getRGB includes.
			assertNotEquals(activity.getName(), 0xFFFFFF, image.getRGB(r.x + r.width / 2, r.y) & 0xFFFFFF);
		}
	}
}
