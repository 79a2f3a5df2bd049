/*
 * Stand-in for the product's native library "instutil" (libinstutil.so), which NativeUtility
 * loads with System.load from a folder the caller names. It holds exactly the native methods
 * that the Java classes declare.
 *
 * Done for real on Linux: HostIdProviderImpl.getHostId (MAC addresses of the network cards,
 * IP address, host name, disk serial where readable), MachineInfo.nativeIsValidUser,
 * FileIO.nativeCreateSymLink and LicenseUtil.nativeGetUserLicensePath.
 *
 * Stand-ins for what this host does not have:
 * - DisplayPropertiesImpl.isHighContrast: no such query here, so always false.
 * - LicenseUtil.nativeGetExpireDays: an expiry check; it always reports no days left.
 * - RegistryImpl (Windows registry) and WinTaskSchedulerImpl (Windows Task Scheduler): keep
 *   their keys and tasks in this process. Results follow Windows error codes: 0 for success,
 *   2 (ERROR_FILE_NOT_FOUND) when the key or task does not exist; taskExists gives 1 or 0.
 *   Nothing runs the tasks here.
 * - WinSecurityUtil.runAsStdUser and runElevated: run the program with its command line in its
 *   folder as the current user; true when it ran and exited with 0.
 * - MacSecurityOverrideImpl.cpFileAsRoot and mkdirAsRoot: copy the file and make the folder as
 *   the current user.
 */
#include <jni.h>

#include <arpa/inet.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netinet/in.h>
#include <netpacket/packet.h>
#include <pthread.h>
#include <pwd.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

#define ERROR_SUCCESS 0
#define ERROR_FILE_NOT_FOUND 2
#define ERROR_NOT_ENOUGH_MEMORY 8

/* The per-user licence folder, below the user's home folder. */
#define USER_LICENSE_FOLDER "/.instutil/instutil_licenses"

/* A malloc'd copy of the Java string; a null string gives "". NULL only when out of memory. */
static char *copy_string(JNIEnv *env, jstring s)
{
    const char *chars;
    char *copy;
    if (s == NULL) {
        return strdup("");
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        return NULL;
    }
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static void append(JNIEnv *env, jobject buffer, const char *text)
{
    jclass cls;
    jmethodID appendMethod;
    jstring s;
    if (buffer == NULL) {
        return;
    }
    cls = (*env)->GetObjectClass(env, buffer);
    appendMethod = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
    s = (*env)->NewStringUTF(env, text);
    if (appendMethod != NULL && s != NULL) {
        (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, buffer, appendMethod, s));
    }
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, cls);
}

/* ---- HostIdProviderImpl ---- */

/* Reads the first disk's serial number from sysfs, keeping letters and digits only. */
static void read_disk_serial(char *serial, size_t size)
{
    static const char *const skipped[] = { "loop", "ram", "zram", "dm-", "sr", "md", "nbd", NULL };
    static const char *const files[] = { "device/serial", "serial", NULL };
    struct dirent **disks;
    int count = scandir("/sys/block", &disks, NULL, alphasort);
    int i, k, f;
    serial[0] = '\0';
    for (i = 0; i < count; i++) {
        const char *name = disks[i]->d_name;
        int skip = name[0] == '.';
        for (k = 0; skipped[k] != NULL && !skip; k++) {
            skip = strncmp(name, skipped[k], strlen(skipped[k])) == 0;
        }
        for (f = 0; files[f] != NULL && !skip && serial[0] == '\0'; f++) {
            char path[512];
            char line[256];
            FILE *in;
            snprintf(path, sizeof path, "/sys/block/%s/%s", name, files[f]);
            in = fopen(path, "r");
            if (in != NULL) {
                size_t n = 0;
                const char *c;
                if (fgets(line, sizeof line, in) != NULL) {
                    for (c = line; *c != '\0' && n + 1 < size; c++) {
                        if ((*c >= '0' && *c <= '9') || (*c >= 'A' && *c <= 'Z') || (*c >= 'a' && *c <= 'z')) {
                            serial[n++] = *c;
                        }
                    }
                }
                serial[n] = '\0';
                fclose(in);
            }
        }
        free(disks[i]);
    }
    if (count >= 0) {
        free(disks);
    }
}

/*
 * Fills the buffers as HostIdProviderImpl reads them: the MAC addresses (12 hex digits each,
 * loopback and all-zero addresses left out) separated by spaces; the IPv4 address of an
 * interface that is up, preferring one that is not loopback; the host name; and the disk serial
 * as "DISK_SERIAL_NUM=<serial>", empty when unreadable. Gives 0, or -1 when the interfaces could
 * not be listed.
 */
JNIEXPORT jint JNICALL Java_com_mathworks_instutil_system_HostIdProviderImpl_getHostId(JNIEnv *env, jobject self,
        jobject ethernetAddress, jobject ipAddress, jobject hostName, jobject diskSerialNumber, jobject other)
{
    struct ifaddrs *interfaces = NULL;
    struct ifaddrs *i;
    char macs[1024] = "";
    char ip[INET_ADDRSTRLEN] = "";
    int ipIsLoopback = 1;
    char host[256] = "";
    char serial[128];
    char diskText[160];
    int result = getifaddrs(&interfaces) == 0 ? 0 : -1;

    for (i = (result == 0) ? interfaces : NULL; i != NULL; i = i->ifa_next) {
        int loopback = (i->ifa_flags & IFF_LOOPBACK) != 0;
        if (i->ifa_addr == NULL) {
            continue;
        }
        if (i->ifa_addr->sa_family == AF_PACKET && !loopback) {
            const struct sockaddr_ll *link = (const struct sockaddr_ll *) i->ifa_addr;
            char mac[13];
            int b, nonzero = 0;
            if (link->sll_halen != 6) {
                continue;
            }
            for (b = 0; b < 6; b++) {
                nonzero |= link->sll_addr[b];
                sprintf(mac + 2 * b, "%02x", link->sll_addr[b]);
            }
            if (nonzero && strstr(macs, mac) == NULL && strlen(macs) + 14 < sizeof macs) {
                if (macs[0] != '\0') {
                    strcat(macs, " ");
                }
                strcat(macs, mac);
            }
        }
        else if (i->ifa_addr->sa_family == AF_INET && (i->ifa_flags & IFF_UP) != 0
                 && (ip[0] == '\0' || (ipIsLoopback && !loopback))) {
            inet_ntop(AF_INET, &((const struct sockaddr_in *) i->ifa_addr)->sin_addr, ip, sizeof ip);
            ipIsLoopback = loopback;
        }
    }
    if (interfaces != NULL) {
        freeifaddrs(interfaces);
    }
    if (gethostname(host, sizeof host) != 0) {
        host[0] = '\0';
    }
    host[sizeof host - 1] = '\0';
    read_disk_serial(serial, sizeof serial);
    diskText[0] = '\0';
    if (serial[0] != '\0') {
        snprintf(diskText, sizeof diskText, "DISK_SERIAL_NUM=%s", serial);
    }

    append(env, ethernetAddress, macs);
    append(env, ipAddress, ip);
    append(env, hostName, host);
    append(env, diskSerialNumber, diskText);
    return result;
}

/* ---- MachineInfo ---- */

JNIEXPORT jboolean JNICALL Java_com_mathworks_instutil_MachineInfo_nativeIsValidUser(JNIEnv *env, jobject self, jstring userName)
{
    struct passwd entry;
    struct passwd *found = NULL;
    char lines[16384];
    char *name;
    if (userName == NULL || (name = copy_string(env, userName)) == NULL) {
        return JNI_FALSE;
    }
    if (name[0] != '\0') {
        getpwnam_r(name, &entry, lines, sizeof lines, &found);
    }
    free(name);
    return found != NULL ? JNI_TRUE : JNI_FALSE;
}

/* ---- DisplayPropertiesImpl ---- */

JNIEXPORT jboolean JNICALL Java_com_mathworks_instutil_DisplayPropertiesImpl_isHighContrast(JNIEnv *env, jobject self)
{
    /* This host has no high-contrast setting to query. */
    return JNI_FALSE;
}

/* ---- FileIO ---- */

/* Makes destination a symbolic link to src, replacing a file (not a folder) already there. */
JNIEXPORT void JNICALL Java_com_mathworks_instutil_FileIO_nativeCreateSymLink(JNIEnv *env, jclass cls, jstring src, jstring destination)
{
    char *target = copy_string(env, src);
    char *link = copy_string(env, destination);
    struct stat existing;
    int error = 0;
    if (target == NULL || link == NULL) {
        error = ENOMEM;
    }
    else if (lstat(link, &existing) == 0 && !S_ISDIR(existing.st_mode) && unlink(link) != 0) {
        error = errno;
    }
    else if (symlink(target, link) != 0) {
        error = errno;
    }
    if (error != 0) {
        char message[1024];
        jclass ioException = (*env)->FindClass(env, "java/io/IOException");
        snprintf(message, sizeof message, "Cannot create symbolic link %s to %s: %s",
                 link != NULL ? link : "", target != NULL ? target : "", strerror(error));
        if (ioException != NULL) {
            (*env)->ThrowNew(env, ioException, message);
        }
    }
    free(target);
    free(link);
}

/* ---- LicenseUtil ---- */

JNIEXPORT jstring JNICALL Java_com_mathworks_instutil_licensefiles_LicenseUtil_nativeGetUserLicensePath(JNIEnv *env, jclass cls)
{
    struct passwd entry;
    struct passwd *found = NULL;
    char lines[16384];
    char path[4096];
    getpwuid_r(getuid(), &entry, lines, sizeof lines, &found);
    if (found == NULL || found->pw_dir == NULL) {
        return NULL;
    }
    snprintf(path, sizeof path, "%s%s", found->pw_dir, USER_LICENSE_FOLDER);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jint JNICALL Java_com_mathworks_instutil_licensefiles_LicenseUtil_nativeGetExpireDays(JNIEnv *env, jclass cls, jstring defaultFeature)
{
    /* The expiry check stays in force: no licence is read here, so no days are left. */
    return 0;
}

/* ---- RegistryImpl: keys and values kept in this process ---- */

struct value {
    char *name;
    char *data;
    struct value *next;
};

struct key {
    char *root;
    char *path;
    struct value *values;
    struct key *next;
};

static struct key *registry = NULL;
static pthread_mutex_t registryLock = PTHREAD_MUTEX_INITIALIZER;

/* Key and value names ignore case, as in the Windows registry. */
static struct key **find_key(const char *root, const char *path)
{
    struct key **k = &registry;
    while (*k != NULL && !(strcasecmp((*k)->root, root) == 0 && strcasecmp((*k)->path, path) == 0)) {
        k = &(*k)->next;
    }
    return k;
}

static struct key *open_or_create_key(const char *root, const char *path)
{
    struct key **k = find_key(root, path);
    if (*k == NULL) {
        struct key *created = calloc(1, sizeof *created);
        if (created == NULL || (created->root = strdup(root)) == NULL || (created->path = strdup(path)) == NULL) {
            if (created != NULL) {
                free(created->root);
            }
            free(created);
            return NULL;
        }
        *k = created;
    }
    return *k;
}

JNIEXPORT jstring JNICALL Java_com_mathworks_instutil_RegistryImpl_getRegKeyValue(JNIEnv *env, jobject self,
        jstring keyRoot, jstring subKey, jstring name)
{
    char *root = copy_string(env, keyRoot);
    char *path = copy_string(env, subKey);
    char *valueName = copy_string(env, name);
    jstring result = NULL;
    if (root != NULL && path != NULL && valueName != NULL) {
        struct key *k;
        pthread_mutex_lock(&registryLock);
        k = *find_key(root, path);
        if (k != NULL) {
            struct value *v;
            for (v = k->values; v != NULL && strcasecmp(v->name, valueName) != 0; v = v->next) {
            }
            if (v != NULL) {
                result = (*env)->NewStringUTF(env, v->data);
            }
        }
        pthread_mutex_unlock(&registryLock);
    }
    free(root);
    free(path);
    free(valueName);
    return result;
}

/* Creates the key when it does not exist yet, as setting a value does on Windows. */
JNIEXPORT void JNICALL Java_com_mathworks_instutil_RegistryImpl_setRegKeyValue(JNIEnv *env, jobject self,
        jstring keyRoot, jstring subKey, jstring key, jstring value)
{
    char *root = copy_string(env, keyRoot);
    char *path = copy_string(env, subKey);
    char *valueName = copy_string(env, key);
    char *data = copy_string(env, value);
    if (root != NULL && path != NULL && valueName != NULL && data != NULL) {
        struct key *k;
        pthread_mutex_lock(&registryLock);
        k = open_or_create_key(root, path);
        if (k != NULL) {
            struct value *v;
            for (v = k->values; v != NULL && strcasecmp(v->name, valueName) != 0; v = v->next) {
            }
            if (v == NULL && (v = calloc(1, sizeof *v)) != NULL) {
                v->name = valueName;
                valueName = NULL;
                v->next = k->values;
                k->values = v;
            }
            if (v != NULL) {
                free(v->data);
                v->data = data;
                data = NULL;
            }
        }
        pthread_mutex_unlock(&registryLock);
    }
    free(root);
    free(path);
    free(valueName);
    free(data);
}

JNIEXPORT void JNICALL Java_com_mathworks_instutil_RegistryImpl_createRegKey(JNIEnv *env, jobject self, jstring keyRoot, jstring subKey)
{
    char *root = copy_string(env, keyRoot);
    char *path = copy_string(env, subKey);
    if (root != NULL && path != NULL) {
        pthread_mutex_lock(&registryLock);
        open_or_create_key(root, path);
        pthread_mutex_unlock(&registryLock);
    }
    free(root);
    free(path);
}

/* Deletes the key with all its values. */
JNIEXPORT jint JNICALL Java_com_mathworks_instutil_RegistryImpl_deleteRegKey(JNIEnv *env, jobject self, jstring keyRoot, jstring subKey)
{
    char *root = copy_string(env, keyRoot);
    char *path = copy_string(env, subKey);
    jint result = ERROR_NOT_ENOUGH_MEMORY;
    if (root != NULL && path != NULL) {
        struct key **k;
        pthread_mutex_lock(&registryLock);
        k = find_key(root, path);
        result = ERROR_FILE_NOT_FOUND;
        if (*k != NULL) {
            struct key *gone = *k;
            *k = gone->next;
            while (gone->values != NULL) {
                struct value *v = gone->values;
                gone->values = v->next;
                free(v->name);
                free(v->data);
                free(v);
            }
            free(gone->root);
            free(gone->path);
            free(gone);
            result = ERROR_SUCCESS;
        }
        pthread_mutex_unlock(&registryLock);
    }
    free(root);
    free(path);
    return result;
}

/* ---- WinTaskSchedulerImpl: tasks kept in this process ---- */

struct task {
    char *name;
    char *path;
    char *args;
    char *workingDir;
    int disabled;
    struct task *next;
};

static struct task *tasks = NULL;
static pthread_mutex_t tasksLock = PTHREAD_MUTEX_INITIALIZER;

/* Task names ignore case, as in the Windows Task Scheduler. */
static struct task **find_task(const char *name)
{
    struct task **t = &tasks;
    while (*t != NULL && strcasecmp((*t)->name, name) != 0) {
        t = &(*t)->next;
    }
    return t;
}

static void free_task(struct task *t)
{
    free(t->name);
    free(t->path);
    free(t->args);
    free(t->workingDir);
    free(t);
}

JNIEXPORT jint JNICALL Java_com_mathworks_instutil_WinTaskSchedulerImpl_taskExists(JNIEnv *env, jobject self, jstring name)
{
    char *taskName = copy_string(env, name);
    jint exists = 0;
    if (taskName != NULL) {
        pthread_mutex_lock(&tasksLock);
        exists = *find_task(taskName) != NULL ? 1 : 0;
        pthread_mutex_unlock(&tasksLock);
    }
    free(taskName);
    return exists;
}

JNIEXPORT jstring JNICALL Java_com_mathworks_instutil_WinTaskSchedulerImpl_getTaskApplicationPath(JNIEnv *env, jobject self, jstring name)
{
    char *taskName = copy_string(env, name);
    jstring path = NULL;
    if (taskName != NULL) {
        struct task *t;
        pthread_mutex_lock(&tasksLock);
        t = *find_task(taskName);
        if (t != NULL) {
            path = (*env)->NewStringUTF(env, t->path);
        }
        pthread_mutex_unlock(&tasksLock);
    }
    free(taskName);
    return path;
}

/* Nothing runs the tasks here, so there is nothing to terminate; the task is marked disabled. */
JNIEXPORT jint JNICALL Java_com_mathworks_instutil_WinTaskSchedulerImpl_taskTerminateAndDisable(JNIEnv *env, jobject self, jstring name)
{
    char *taskName = copy_string(env, name);
    jint result = ERROR_NOT_ENOUGH_MEMORY;
    if (taskName != NULL) {
        struct task *t;
        pthread_mutex_lock(&tasksLock);
        t = *find_task(taskName);
        result = ERROR_FILE_NOT_FOUND;
        if (t != NULL) {
            t->disabled = 1;
            result = ERROR_SUCCESS;
        }
        pthread_mutex_unlock(&tasksLock);
    }
    free(taskName);
    return result;
}

JNIEXPORT jint JNICALL Java_com_mathworks_instutil_WinTaskSchedulerImpl_taskDelete(JNIEnv *env, jobject self, jstring name)
{
    char *taskName = copy_string(env, name);
    jint result = ERROR_NOT_ENOUGH_MEMORY;
    if (taskName != NULL) {
        struct task **t;
        pthread_mutex_lock(&tasksLock);
        t = find_task(taskName);
        result = ERROR_FILE_NOT_FOUND;
        if (*t != NULL) {
            struct task *gone = *t;
            *t = gone->next;
            free_task(gone);
            result = ERROR_SUCCESS;
        }
        pthread_mutex_unlock(&tasksLock);
    }
    free(taskName);
    return result;
}

/* Creates the task, or replaces one of the same name; the new task is enabled. */
JNIEXPORT jint JNICALL Java_com_mathworks_instutil_WinTaskSchedulerImpl_taskCreate(JNIEnv *env, jobject self,
        jstring name, jstring path, jstring args, jstring workingDir)
{
    struct task *created = calloc(1, sizeof *created);
    if (created == NULL) {
        return ERROR_NOT_ENOUGH_MEMORY;
    }
    created->name = copy_string(env, name);
    created->path = copy_string(env, path);
    created->args = copy_string(env, args);
    created->workingDir = copy_string(env, workingDir);
    if (created->name == NULL || created->path == NULL || created->args == NULL || created->workingDir == NULL) {
        free_task(created);
        return ERROR_NOT_ENOUGH_MEMORY;
    }
    pthread_mutex_lock(&tasksLock);
    {
        struct task **t = find_task(created->name);
        if (*t != NULL) {
            struct task *replaced = *t;
            created->next = replaced->next;
            free_task(replaced);
        }
        *t = created;
    }
    pthread_mutex_unlock(&tasksLock);
    return ERROR_SUCCESS;
}

/* ---- WinSecurityUtil ---- */

/*
 * Runs appName with the words of commandLine as its arguments, in appDir, as the current user.
 * Words are separated by blanks; double quotes group blanks into a word and are dropped.
 * True when the program ran and exited with 0.
 */
static jboolean run_program(JNIEnv *env, jstring appName, jstring commandLine, jstring appDir)
{
    char *app = copy_string(env, appName);
    char *line = copy_string(env, commandLine);
    char *dir = copy_string(env, appDir);
    char **argv = NULL;
    jboolean ran = JNI_FALSE;
    if (app != NULL && line != NULL && dir != NULL && app[0] != '\0'
        && (argv = calloc(strlen(line) / 2 + 3, sizeof *argv)) != NULL) {
        int argc = 0;
        int quoted = 0;
        char *from = line;
        char *to = line;
        pid_t child;
        argv[argc++] = app;
        while (*from != '\0') {
            while (*from == ' ' || *from == '\t') {
                from++;
            }
            if (*from == '\0') {
                break;
            }
            argv[argc++] = to;
            while (*from != '\0' && (quoted || (*from != ' ' && *from != '\t'))) {
                if (*from == '"') {
                    quoted = !quoted;
                }
                else {
                    *to++ = *from;
                }
                from++;
            }
            if (*from != '\0') {
                from++;
            }
            *to++ = '\0';
        }
        child = fork();
        if (child == 0) {
            if (dir[0] != '\0' && chdir(dir) != 0) {
                _exit(127);
            }
            execvp(app, argv);
            _exit(127);
        }
        if (child > 0) {
            int status;
            pid_t waited;
            while ((waited = waitpid(child, &status, 0)) < 0 && errno == EINTR) {
            }
            ran = (waited == child && WIFEXITED(status) && WEXITSTATUS(status) == 0) ? JNI_TRUE : JNI_FALSE;
        }
    }
    free(argv);
    free(app);
    free(line);
    free(dir);
    return ran;
}

JNIEXPORT jboolean JNICALL Java_com_mathworks_instutil_WinSecurityUtil_runAsStdUser(JNIEnv *env, jobject self,
        jstring appName, jstring commandLine, jstring appDir)
{
    return run_program(env, appName, commandLine, appDir);
}

/* No elevation here: the program runs as the current user. */
JNIEXPORT jboolean JNICALL Java_com_mathworks_instutil_WinSecurityUtil_runElevated(JNIEnv *env, jobject self,
        jstring appName, jstring commandLine, jstring appDir)
{
    return run_program(env, appName, commandLine, appDir);
}

/* ---- MacSecurityOverrideImpl: done as the current user ---- */

/* Copies the file's bytes to dest, creating or truncating it; a new file gets src's mode. */
JNIEXPORT jboolean JNICALL Java_com_mathworks_instutil_MacSecurityOverrideImpl_cpFileAsRoot(JNIEnv *env, jobject self,
        jstring src, jstring dest)
{
    char *from = copy_string(env, src);
    char *to = copy_string(env, dest);
    int in = -1;
    int out = -1;
    int ok = 0;
    struct stat source;
    if (from != NULL && to != NULL && (in = open(from, O_RDONLY)) >= 0 && fstat(in, &source) == 0
        && S_ISREG(source.st_mode) && (out = open(to, O_WRONLY | O_CREAT | O_TRUNC, source.st_mode & 07777)) >= 0) {
        char block[65536];
        ssize_t n;
        ok = 1;
        while (ok && (n = read(in, block, sizeof block)) != 0) {
            ssize_t written = 0;
            ok = n > 0 || errno == EINTR;
            while (ok && n > 0 && written < n) {
                ssize_t w = write(out, block + written, n - written);
                ok = w >= 0 || errno == EINTR;
                written += w > 0 ? w : 0;
            }
        }
    }
    if (out >= 0 && close(out) != 0) {
        ok = 0;
    }
    if (in >= 0) {
        close(in);
    }
    free(from);
    free(to);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/*
 * Makes the folder and any missing parents as the current user, who then owns them, with the
 * default mode; the permission definition is not applied here. True when the folder exists
 * afterwards.
 */
JNIEXPORT jboolean JNICALL Java_com_mathworks_instutil_MacSecurityOverrideImpl_mkdirAsRoot(JNIEnv *env, jobject self,
        jstring dirpath, jstring permDefinition)
{
    char *path = copy_string(env, dirpath);
    struct stat made;
    jboolean ok = JNI_FALSE;
    if (path != NULL && path[0] != '\0') {
        char *slash;
        for (slash = strchr(path + 1, '/'); slash != NULL; slash = strchr(slash + 1, '/')) {
            *slash = '\0';
            mkdir(path, 0777);
            *slash = '/';
        }
        mkdir(path, 0777);
        ok = (stat(path, &made) == 0 && S_ISDIR(made.st_mode)) ? JNI_TRUE : JNI_FALSE;
    }
    free(path);
    return ok;
}
