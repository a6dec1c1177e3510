package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.common.directory.DirectoryException;
import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.directory.Person;

/**
 * Who owns a task: the members of a directory group.
 */
public class Owner {

    private Group group = null;

    public Owner(Group group) {

        this.group = group;
    }

    /**
     * @return whether the person (null when nobody is signed in) is a member of the group
     */
    public boolean isOwner(Person person) throws SchedulerException {

        try {
            // A null person short-circuits, so the directory is not queried.
            return person != null && group.isMember(person);
        } catch (DirectoryException e) {
            // A directory failure becomes a SchedulerException that keeps only the group and the
            // message.
            throw new SchedulerException("Could not read the members of " + group + ": " + e.getMessage());
        }
    }

    public String toString() {

        return String.valueOf(group);
    }
}
