/*
 * Runs one asynchronous HTTP string request as a task whose status moves from PENDING to RUNNING,
 * then FINISHED or CANCEL. start marks it running, tells the optional ITaskListener and hands
 * itself to the request as its listener. The request reports back through httpComplete or
 * httpException, which pass the result on to the listener and the IHttpCallback. cancel can arrive
 * at any time, either directly or through the TaskObserver that getTaskObserver exposes. Once the
 * status is CANCEL, a later httpComplete delivers nothing.
 */
package com.quaviro.core.task;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.exception.SoException;
import com.quaviro.framework.data.http.ICoreHttpListener;
import com.quaviro.framework.data.http.ICoreHttpRequest;
import com.quaviro.framework.data.http.IHttpCallback;

/**
 * http任务
 */
public class HttpTask implements ITask,ICoreHttpListener{
	
	private final String TAG = "HttpTask";
	
	/**
	 * 上下文
	 */
	private Context context;
	
	public static enum Status{
		PENDING,
		RUNNING,
		FINISHED,
		CANCEL;
	}
	
	private final TaskObservable mTaskObservable = new TaskObservable();
	/**
	 * volatile because start, cancel and the request's callbacks, which may run on different
	 * threads, all set the status, and finish reads it to decide whether to deliver the result.
	 */
	private volatile Status mStatus = Status.PENDING;
	
	/**
	 * 监听
	 */
	private ITaskListener taskListener;
	
	/**
	 * 任务监听者
	 */
	private TaskObserver taskObserver;

	/**
	 * http请求
	 */
	private final ICoreHttpRequest httpRequest;
	
	/**
	 * 请求回调
	 */
	private final IHttpCallback httpCallback;
	
	/**
	 * 返回内容
	 */
	private String content;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param httpRequest http请求
	 * @param httpCallback 回调函数
	 * @param taskListener 监听
	 */
	public HttpTask(Context context, ICoreHttpRequest httpRequest, IHttpCallback httpCallback, ITaskListener taskListener) {
		this.context = context;
		this.httpRequest = httpRequest;
		this.httpCallback = httpCallback;
		this.taskListener = taskListener;
		// Observer handed out by getTaskObserver, for example to a dialog through
		// ITaskListener.setTaskObservable, so that cancelling the dialog cancels this task.
		this.taskObserver = new TaskObserver() {
			@Override
			public void onCancel() {
				HttpTask.this.cancel();
			}
		};
	}
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param httpRequest http请求
	 * @param httpCallback 回调函数
	 */
	public HttpTask(Context context, ICoreHttpRequest httpRequest, IHttpCallback httpCallback) {
		this(context, httpRequest, httpCallback, null);
	}
	
	@Override
	public void start() {
		setmStatus(Status.RUNNING);
		if(taskListener != null){
			taskListener.start();
		}
		this.execute();
	}

	@Override
	public void execute() {
		// With no request nothing is sent, and no completion ever arrives to move the status past
		// RUNNING.
		if(httpRequest != null){
			httpRequest.startAsynRequestString(this);
		}
	}
	
	@Override
	public void cancel() {
		setmStatus(Status.CANCEL);
		mTaskObservable.notifyCancel();
		if(httpCallback != null){
			httpCallback.cancel();
		}
	}

	@Override
	public void finish() {
		// A cancelled task skips both the listener's finish and the callback, so a response that
		// lands after cancel is dropped.
		if(Status.CANCEL != getStatus()){
			setmStatus(Status.FINISHED);
			if(taskListener != null){
				taskListener.finish();
			}
			if(httpCallback != null){
				httpCallback.callBack(content);
			}
		}
	}

	public final Status getStatus() {
		return mStatus;
	}

	public void setmStatus(Status mStatus) {
		this.mStatus = mStatus;
	}

	public void registerTaskObservable(TaskObserver observer){
		mTaskObservable.registerObserver(observer);
	}
	
	public void unregisterTaskObservable(TaskObserver observer){
		mTaskObservable.unregisterObserver(observer);
	}
	
	@Override
	public void httpStart() {
		
	}

	@Override
	public void httpComplete(String content) {
		this.content = content;
		finish();
	}

	@Override
	public void httpException(SoException e) {
		LogUtil.v(this.TAG, "StatusCode-->" + e.getStatusCode());
		LogUtil.v(this.TAG, "e.getMessage()=>" + e.getMessage());
		// Unlike finish, this path does not check for CANCEL, so an error after a cancel still
		// sets FINISHED and reaches the callback's error method.
		setmStatus(Status.FINISHED);
		if(taskListener != null){
			taskListener.finish();
		}
		if(this.httpCallback != null){
			httpCallback.error(context, e);
		}
	}
	
	public TaskObserver getTaskObserver() {
		return taskObserver;
	}

	public ITaskListener getTaskListener() {
		return taskListener;
	}

	public void setTaskListener(ITaskListener taskListener) {
		this.taskListener = taskListener;
	}
	
}
