/*
 * Gives any entity DAO save, update, lookup by id and lookup by one property through Spring's
 * Hibernate support. The entity class is read once from the subclass's generic superclass when the
 * DAO is built.
 */
package com.lantavio.common.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * 基于 Hibernate 的通用实体数据访问，实体类取自子类的类型参数
 */
public class BaseDAOImplHibernate<T> extends HibernateDaoSupport implements
	IEntityDAO<T>
{
    /**
     * Resolved as the instance is built, so getClass() must be a direct subclass that fixes T,
     * such as BaseDAOImplHibernate<ProcessUse>. With a raw or non-generic parent, the cast to
     * ParameterizedType throws.
     */
    @SuppressWarnings("unchecked")
    private final Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()
	    .getGenericSuperclass()).getActualTypeArguments()[0];

    public void save(T entity)
    {
	getHibernateTemplate().save(entity);
    }

    public void update(T entity)
    {
	getHibernateTemplate().update(entity);
    }

    public T findById(Serializable id)
    {
	return getHibernateTemplate().get(entityClass, id);
    }

    public List<T> findByProperty(String propertyName, Object value)
    {
	// propertyName becomes part of the HQL text, so it must name a mapped property of the entity,
	// and value is bound as :value. No match gives an empty list.
	return currentSession()
		.createQuery("from " + entityClass.getName() + " where "
			+ propertyName + " = :value", entityClass)
		.setParameter("value", value).list();
    }
}
