/*
 * Base for outgoing request bodies that Jackson serializes: credentials, module code, a typed
 * Param, an aspid and the shared terminal description. Subclasses name their one allowed Param
 * type through getParamClass, and setParam and getParam check class names against it.
 */
package com.quaviro.core.bean;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 继承此类以实现HTTP请求参数配置
 * 
 * 
 */
public abstract class CoreRequest {

	protected String user;
	protected String pass;
	protected String module;
	protected Param param;
	/**
	 * Every request carries this aspid unless setAspid replaces it.
	 */
	private String aspid = "A001SMWY";
	protected MTerminal terminal;
	@JsonIgnore(true)
	protected Class<? extends Param> paramClass;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public abstract Class<? extends Param> getParamClass();
	
	public CoreRequest(){
		// Uses the shared MTerminal. If none exists yet, it is created here with a null Context.
		terminal = MTerminal.getInstance(null);

	}

	/**
	 * 必须重写该方法
	 * 
	 * @param param
	 * @param clazz
	 * @throws Exception
	 */
	public void setParam(Param param, Class<? extends Param> clazz) throws Exception {
		// A null param is stored without any type check.
		if (param == null) {
			this.param = param;
			return;
		}
		// Names are compared exactly, so a subclass of clazz is rejected just like an unrelated
		// type. Both checks throw a plain Exception with no message.
		if (!clazz.getName().equals(param.getClass().getName())) {
			throw new Exception();
		}
		if (!clazz.getName().equals(getParamClass().getName())) {
			throw new Exception();
		}

		this.param = param;
	}

	/**
	 * 必须重写该方法<br>
	 * 此方法需用需要被调用，在实现后，当有参数赋值时，可以做相应的动作。例如数据的合法性校验
	 * 
	 * @param paramClass
	 * @return
	 * @throws Exception
	 */
	public <T> T getParam(Class<T> paramClass) throws Exception {
		if (param == null) {
			return null;
		}
		// Only the requested class is compared with getParamClass. The stored param's own type is
		// not rechecked here, and the cast below relies on that.
		if (!paramClass.getName().equals(getParamClass().getName())) {
			throw new Exception("Can't get the Param of  [" + paramClass.getName()
					+ "] type from [" + getClass().getName()
					+ "] of MTRequest. Param type should be "
					+ param.getClass().getName());
		}
		return (T) param;
	}

	public String getAspid() {
		return aspid;
	}

	public void setAspid(String aspid) {
		this.aspid = aspid;
	}

	public MTerminal getTerminal() {
		return terminal;
	}

	public void setTerminal(MTerminal terminal) {
		this.terminal = terminal;
	}

}
