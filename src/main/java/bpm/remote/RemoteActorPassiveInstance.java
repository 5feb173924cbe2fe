package bpm.remote;

/**
 * An instance of a passive object.
 */
public interface RemoteActorPassiveInstance extends RemoteActorInstance {

}
