package core;

import app.core.ServerRequestThread;

/** The server request, under the name the order screens use. */
public class ServiceCaller extends ServerRequestThread {
}
