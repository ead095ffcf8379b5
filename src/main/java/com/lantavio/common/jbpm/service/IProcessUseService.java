/*
 * Service contract for process-use records passed as ProcessUseDTO: saving, editing, and lookup by
 * Long id or use name.
 */
package com.lantavio.common.jbpm.service;

import com.lantavio.common.jbpm.dto.ProcessUseDTO;

public interface IProcessUseService {

	public void processUseSave(ProcessUseDTO puDTO);
	
	public ProcessUseDTO findById(Long id);
	
	public ProcessUseDTO findProcessUseByUseName(String useName);
	
	public void editProcessUse(ProcessUseDTO puDTO);
}
