package cn.ixsaren.learningplusnew.bean;

/**
 * One sign-up of the legacy API (regists[]): the class signed up for (its id, name, dates and whether
 * it has started and not yet ended), and the sign-up's status ru_status (S/W/F/D), as the class lists
 * give them.
 */
public class TrainSignUp extends TrainClass {
}
