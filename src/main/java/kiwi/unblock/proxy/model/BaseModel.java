package kiwi.unblock.proxy.model;

import java.io.Serializable;

/**
 * Models handed between screens as Serializable extras.
 */
public class BaseModel implements Serializable {
}
