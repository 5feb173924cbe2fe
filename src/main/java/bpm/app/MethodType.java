package bpm.app;

import bpm.method.Method;

/**
 * An application that holds a model.
 */
public interface MethodType {

	public Method getMethod();

	public void setModelChanged(boolean changed);

	public String getModelHome();

	public void setModelHome(String path);

}
