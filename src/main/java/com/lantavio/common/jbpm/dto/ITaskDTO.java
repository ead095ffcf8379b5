package com.lantavio.common.jbpm.dto;

/**
 * Contract for task DTOs that carry a free-text remark.
 */
public interface ITaskDTO {
	/**
	 * 取得备注
	 * 
	 * @return remark
	 */
	String getRemark();

	/**
	 * 设置备注
	 * 
	 * @param remark
	 */
	void setRemark(String remark);

}
