/*
 * Data-access contract for ProcessUse entities; its operations all come from IEntityDAO.
 */
package com.lantavio.common.jbpm.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.jbpm.entity.ProcessUse;

public interface IProcessUseDAO extends IEntityDAO<ProcessUse>{

}
