package app.util;

import java.util.List;

/**
 * Runs run() once on a daemon thread. start returns false while a thread is active.
 */
public abstract class BackgroundWorker implements Runnable{
	private volatile Thread thread;
	private final Object lock = new Object();
	
	protected List<Object> arguments;
	
	public boolean start() {
		return startWithArguments(null);
	}

	public boolean startWithArguments(List<Object> arguments) {
		if(thread == null) {
			synchronized (lock) {
				// Rechecked under the lock so two concurrent callers cannot both start a thread.
				if(thread == null) {
					thread = new Thread() {
						@Override
						public void run() {
							try {
								BackgroundWorker.this.run();
							}catch(Exception e){
								e.printStackTrace();
							}finally {
								// Clearing thread here lets the worker start again after run()
								// ends or throws; a thread that a later start replaced leaves the
								// newer one alone.
								if (BackgroundWorker.this.thread == this) {
									BackgroundWorker.this.stop();
								}
							}
							
						};
						
					};
					// Clears the list passed to the previous start, so callers must not reuse it.
					if(this.arguments != null){
						this.arguments.clear();
						this.arguments = null;
					}
					this.arguments = arguments;
					thread.setDaemon(true);
					thread.start();
					return true;
				}
			}
		}
		return false;
	}
	
	public void stop() {
		if(thread != null) {
			synchronized (lock) {
				if(thread != null) {
					thread.interrupt();
					thread = null;
				}
			}
		}
	}
}
