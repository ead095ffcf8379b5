/*
 * Declares the generic save, update, lookup-by-id and lookup-by-property operations that
 * BaseDAOImplHibernate implements for an entity type T.
 */
package com.lantavio.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 通用实体数据访问接口
 */
public interface IEntityDAO<T>
{
    public void save(T entity);

    public void update(T entity);

    public T findById(Serializable id);

    /**
     * 按一个属性的值查找实体
     */
    public List<T> findByProperty(String propertyName, Object value);
}
