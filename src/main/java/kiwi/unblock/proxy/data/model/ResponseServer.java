package kiwi.unblock.proxy.data.model;

import kiwi.unblock.proxy.model.ResponseRemoteServer;

/**
 * The backend's server list: the same shape as the Remote Config one.
 */
public class ResponseServer extends ResponseRemoteServer {
}
