/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

/**
 * Has no methods here, unlike jBPM's, which queries and runs jobs.
 */
public class ManagementService {
}
