/*
 * Runs JbpmAction's Struts actions inside the Spring application context with mock servlet
 * objects, checking redirects and the JSON or bytes each action writes. Each test gets a fresh
 * deployment of the sample process, which is undeployed afterwards. Each session carries the
 * current user under SPRING_SECURITY_LAST_USERNAME, the key LastUsernameSuccessHandler sets at
 * login.
 */
package com.lantavio.common.jbpm.action;

import static com.lantavio.common.jbpm.JbpmFacadeTest.days;
import static com.lantavio.common.jbpm.JbpmFacadeTest.sampleZip;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.lantavio.common.jbpm.JbpmFacade;
import com.lantavio.common.jbpm.dto.ProcessUseDTO;
import com.lantavio.common.jbpm.service.IProcessUseService;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class JbpmActionTest extends StrutsSpringJUnit4TestCase<JbpmAction> {

	@Autowired
	private JbpmFacade facade;
	@Autowired
	private IProcessUseService processUseService;
	/**
	 * Kept so undeploy removes the deployment made in deploy and the shared context carries no
	 * leftover definition into the next test.
	 */
	private String deploymentId;
	/**
	 * Read by initSession on each new request, so assigning it switches the user for the next run
	 * call.
	 */
	private String user = "alice";

	@Before
	public void deploy() throws Exception {
		deploymentId = facade.deployJpdl(new ByteArrayInputStream(sampleZip(null)));
	}

	@After
	public void undeploy() {
		facade.undeployJpdl(deploymentId);
	}

	@Override
	protected void initSession(ActionContext context) {
		super.initSession(context);
		// Puts the user name where LastUsernameSuccessHandler places it after login, so actions
		// see a logged-in name.
		context.getSession().put("SPRING_SECURITY_LAST_USERNAME", user);
	}

	/** The action on a new request with these parameter name/value pairs. */
	private ActionProxy proxy(String uri, String... parameters) {
		// Resets the mock request and response, so each call starts without earlier parameters and
		// the response holds only this action's output.
		initServletMockObjects();
		// Parameters come as name and value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < parameters.length; i += 2)
			request.setParameter(parameters[i], parameters[i + 1]);
		return getActionProxy(uri);
	}

	private String run(String uri, String... parameters) throws Exception {
		proxy(uri, parameters).execute();
		return response.getContentAsString();
	}

	private String start() {
		return facade.startProcessByKey("overtime", days(2)).getId();
	}

	@Test
	public void deployListShowImageAndUndeploy() throws Exception {
		File zip = File.createTempFile("overtime", ".zip");
		zip.deleteOnExit();
		// The image entry holds the bytes of the text png, so showProcessImage can be checked by
		// comparing the body as text.
		Files.write(zip.toPath(), sampleZip("png".getBytes()));
		ActionProxy proxy = proxy("/deployProcess.action");
		((JbpmAction) proxy.getAction()).setJpdlFile(zip);
		proxy.execute();
		assertEquals("/findProcessDefinitions.action", response.getRedirectedUrl());
		String page = run("/findProcessDefinitions.action");
		// Reads overtime-2 because deploy already created version 1. totalSize is 1 because only
		// the latest version per key is listed.
		assertTrue(page, page.contains("\"id\":\"overtime-2\"") && page.contains("\"totalSize\":1"));
		assertEquals("png", run("/showProcessImage.action", "processId", "overtime-2"));
		assertEquals("image/png", response.getContentType());

		// Undeploys by the latest definition's deployment id, which makes version 1 the latest
		// again.
		run("/undeployProcess.action", "deploymentId", facade.findLatestProcessDefinitions().get(0).getDeploymentId());
		assertEquals(1, facade.findLatestProcessDefinitions().get(0).getVersion());
	}

	@Test
	public void instancesTraceAndHistories() throws Exception {
		String pid = start();
		assertTrue(run("/showProcessInstances.action", "processId", "overtime-1").contains(pid));
		// Checks for an x value of 120 in the trace JSON.
		assertTrue(run("/traceInstance.action", "instanceId", pid).contains("\"x\":120"));
		// The dto. prefix binds parameters into the query object. The running instance matches
		// active, and ended gives an empty page.
		assertTrue(run("/showHistories.action", "dto.processInstanceId", pid, "dto.state", "active").contains(pid));
		assertTrue(run("/showHistories.action", "dto.processInstanceId", pid, "dto.state", "ended").contains("\"totalSize\":0"));
	}

	@Test
	public void myTasksTakeTaskAndPagedGroupTasks() throws Exception {
		facade.createMembership("managers", new String[] { "bob" });
		// Two instances: the first stays at apply with taskId, and the second is submitted and
		// waits at approve. The applicant's own list therefore holds one task.
		String pid = start();
		String taskId = facade.getTaskId(pid, "apply");
		facade.completeTask(facade.getTaskId(start(), "apply"), "submit");
		assertTrue(run("/showMyTasks.action").contains("\"totalSize\":1"));
		assertTrue(run("/getCurrentPiMyTask.action", "processId", pid).contains(taskId));

		// Afterwards both instances wait at approve, as the group task total of 2 below shows, and
		// the action redirects to the task list.
		run("/takeTask.action", "taskId", taskId, "toTaskName", "submit");
		assertEquals("/showMyTasks.action", response.getRedirectedUrl());
		user = "bob";
		// Page 2 with one row per page returns the second of two group tasks. totalSize counts
		// both while the body holds one record.
		String page = run("/showMyGroupTasks.action", "page", "2", "rows", "1");
		assertTrue(page, page.contains("\"totalSize\":2") && page.contains("\"page\":2"));
		// Splitting on the key and subtracting one counts its occurrences in the body.
		assertEquals(1, page.split("\"activityName\"").length - 1);
	}

	@Test
	public void usersAndTaskVariables() throws Exception {
		facade.createUser("alice", "Liddell", "Alice", "alice@example.com");
		assertTrue(run("/findUsers.action").contains("\"id\":\"alice\""));
		String taskId = facade.getTaskId(start(), "apply");
		// Both view actions return the task's variables as JSON, here the days 2 that start used.
		assertEquals("{\"days\":2}", run("/viewApply.action", "taskId", taskId));
		assertEquals("{\"days\":2}", run("/viewRequest.action", "taskId", taskId));
	}

	@Test
	public void processUses() throws Exception {
		// Saving answers with JSON holding the generated processUseNo, and the regex pulls out its
		// digits for the lookup.
		String saved = run("/pricessUseSet.action", "processUseDTO.useName", "request", "processUseDTO.processKey", "overtime");
		String no = saved.replaceAll(".*\"processUseNo\":(\\d+).*", "$1");
		assertTrue(run("/pricessUseById.action", "processUseDTO.processUseNo", no).contains("\"useName\":\"request\""));

		ProcessUseDTO found = processUseService.findProcessUseByUseName("request");
		found.setProcessKey("leave");
		// Edits through the service. findById on the same number then sees the new key, and an
		// unknown use name gives null.
		processUseService.editProcessUse(found);
		assertEquals("leave", processUseService.findById(Long.valueOf(no)).getProcessKey());
		assertNull(processUseService.findProcessUseByUseName("none"));
	}
}
