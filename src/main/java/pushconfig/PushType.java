package pushconfig;

/**
 * How a reminder push was triggered: by a scene (charger plugged in), in a time window (morning
 * network, evening app usage), or in the rotating cycle.
 */
public enum PushType {
    PUSH_TYPE_SCENE,
    PUSH_TYPE_TIME,
    PUSH_TYPE_CYCLE
}
