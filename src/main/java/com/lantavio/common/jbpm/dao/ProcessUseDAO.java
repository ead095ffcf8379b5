/*
 * Hibernate DAO for ProcessUse; its empty body leaves all behaviour to BaseDAOImplHibernate.
 */
package com.lantavio.common.jbpm.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.jbpm.entity.ProcessUse;

public class ProcessUseDAO extends BaseDAOImplHibernate<ProcessUse>
		implements IProcessUseDAO {

}
