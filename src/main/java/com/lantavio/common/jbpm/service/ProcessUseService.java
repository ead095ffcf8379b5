/*
 * Stores and reads ProcessUse rows for callers that work only with ProcessUseDTO, copying fields
 * both ways with JbpmFacade.dto2entity. Each public method runs in a Spring transaction. Saving
 * writes the generated key back into the caller's DTO. Editing first loads the existing row, so
 * update acts on that persistent entity.
 */
package com.lantavio.common.jbpm.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import com.lantavio.common.jbpm.JbpmFacade;
import com.lantavio.common.jbpm.dao.IProcessUseDAO;
import com.lantavio.common.jbpm.dto.ProcessUseDTO;
import com.lantavio.common.jbpm.entity.ProcessUse;

/**
 * 流程使用服务，实体与 ProcessUseDTO 之间以 JbpmFacade.dto2entity 复制属性
 */
@Transactional
public class ProcessUseService implements IProcessUseService {

	@Autowired
	protected IProcessUseDAO processUseDAO;

	public void processUseSave(ProcessUseDTO puDTO) {
		ProcessUse pu = new ProcessUse();
		// dto2entity copies from its first argument into its second: DTO to entity here, and
		// entity to DTO in toDto.
		JbpmFacade.dto2entity(puDTO, pu);
		processUseDAO.save(pu);
		// Read after save because the key is only generated on insert, so the caller sees the new
		// number in the DTO it passed.
		puDTO.setProcessUseNo(pu.getProcessUseNo());
	}

	public ProcessUseDTO findById(Long id) {
		return toDto(processUseDAO.findById(id));
	}

	public ProcessUseDTO findProcessUseByUseName(String useName) {
		List<ProcessUse> list = processUseDAO.findByProperty("useName", useName);
		// When several rows share a use name, the first is returned. An unknown name gives null,
		// as JbpmActionTest checks.
		return list.isEmpty() ? null : toDto(list.get(0));
	}

	public void editProcessUse(ProcessUseDTO puDTO) {
		// The DTO's fields are copied onto the loaded row, so update writes that same instance
		// with the new values.
		ProcessUse pu = processUseDAO.findById(puDTO.getProcessUseNo());
		JbpmFacade.dto2entity(puDTO, pu);
		processUseDAO.update(pu);
	}

	private ProcessUseDTO toDto(ProcessUse pu) {
		// A lookup that found nothing stays null instead of becoming an empty DTO.
		if (pu == null)
			return null;
		ProcessUseDTO dto = new ProcessUseDTO();
		JbpmFacade.dto2entity(pu, dto);
		return dto;
	}
}
