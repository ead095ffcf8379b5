/*
 * Flat holder for one deployed process definition as returned by the definition queries and
 * written into the definition list JSON.
 */
package com.lantavio.common.jbpm.dto;

/**
 * 流程定义
 */
public class ProcessDefinitionDTO
{
    /**
     * In the tests it reads key-version, for example overtime-2 after the overtime process is
     * deployed a second time.
     */
    private String id;
    private String key;
    private String name;
    private String description;
    /**
     * Rises with each deployment of the same key. In the tests, undeploying the newest deployment
     * makes version 1 the latest again.
     */
    private int version;
    /**
     * Undeploying takes this value rather than the definition id. The undeploy action test passes
     * it straight from the latest definition.
     */
    private String deploymentId;
    private String imageResourceName;

    public String getId()
    {
	return id;
    }

    public void setId(String id)
    {
	this.id = id;
    }

    public String getKey()
    {
	return key;
    }

    public void setKey(String key)
    {
	this.key = key;
    }

    public String getName()
    {
	return name;
    }

    public void setName(String name)
    {
	this.name = name;
    }

    public String getDescription()
    {
	return description;
    }

    public void setDescription(String description)
    {
	this.description = description;
    }

    public int getVersion()
    {
	return version;
    }

    public void setVersion(int version)
    {
	this.version = version;
    }

    public String getDeploymentId()
    {
	return deploymentId;
    }

    public void setDeploymentId(String deploymentId)
    {
	this.deploymentId = deploymentId;
    }

    public String getImageResourceName()
    {
	return imageResourceName;
    }

    public void setImageResourceName(String imageResourceName)
    {
	this.imageResourceName = imageResourceName;
    }
}
