/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.database.ISDatabase;
import com.installshield.event.ui.ISDialogFrameContext;
import com.installshield.product.MSIProductBuilderSupport;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBeanCondition;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LogUtils;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.exitcode.ExitCodeService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.TextDisplayPanel;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputFieldValidator;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: plays the host's part. It makes the beans named on the command line, sets their
 * properties, builds and runs them, and prints what they did.
 */
public class Wizard {
    private PrintStream out;
    private String mode = "silent", action = "install";
    private boolean msi;
    private int optionsMode;
    private final List beans = new ArrayList();
    private final Map ids = new LinkedHashMap();
    private WizardServices services;
    private WizardUI ui;
    private WizardBean currentBean;
    private File archive;

    public static void main(String[] args) {
        // The JDK picks its process launcher from os.name when the first process starts: load it
        // under this machine's own name, so a -Dos.name=Windows run can still start programs.
        String os = System.getProperty("os.name");
        if (File.separatorChar == '/' && os.startsWith("Windows")) {
            System.setProperty("os.name", "Linux");
            try {
                Class.forName("java.lang.ProcessImpl");
            } catch (ClassNotFoundException e) {
                // no such class on this JDK: nothing to load
            }
            System.setProperty("os.name", os);
        }
        System.exit(new Wizard().run(args, System.out));
    }

    public WizardServices getServices() { return services; }
    public WizardUI getUI() { return ui; }
    public WizardTree getWizardTree() { return new WizardTree(beans); }
    public WizardIterator getIterator() { return new WizardIterator(beans); }
    public WizardBean getCurrentBean() { return currentBean; }
    public Object getBean(String id) { return ids.get(id); }

    /** Logs the message and ends the process with the code. */
    public void exit(int code, String message) {
        services.logEvent(this, "msg1", message);
        System.exit(code);
    }

    /** Copies the setup file stored under the key to a temporary folder and returns the copy. */
    public String getRuntimeFileResourceLocation(String key, boolean temporary, WizardServices services) throws ServiceException {
        try {
            File dir = Files.createTempDirectory("setupfile").toFile();
            File copy = new File(dir, new File(key).getName());
            Files.copy(new File(key).toPath(), copy.toPath());
            if (temporary) copy.deleteOnExit();
            return copy.getPath();
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    /** A resource put at build time. */
    public URL getResource(String path) {
        File f = archive == null ? null : new File(archive, path);
        try {
            return f != null && f.exists() ? f.toURI().toURL() : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public int run(String[] args, PrintStream out) {
        this.out = out;
        services = new WizardServices(this);
        LogService log = new LogService(out);
        LogUtils.setLog(log);
        ProductService product = new ProductService();
        Win32RegistryService win32Registry = new Win32RegistryService();
        ISDatabase database = null;
        try {
            database = services.getISDatabase();
        } catch (ServiceException e) {
            throw new IllegalStateException(e);
        }
        String registryFile = null;
        int exitCode = -1;
        List props = new ArrayList();
        try {
            for (int i = 0; i < args.length; i++) {
                String a = args[i];
                if (a.equals("-silent") || a.equals("-console") || a.equals("-swing")) mode = a.substring(1);
                else if (a.equals("-install") || a.equals("-uninstall") || a.equals("-replace")) action = a.substring(1);
                else if (a.equals("-msi")) msi = true;
                else if (a.equals("-options-template")) optionsMode = 1;
                else if (a.equals("-options-record")) optionsMode = 2;
                else if (a.equals("-registry")) registryFile = args[++i];
                else if (a.equals("-exitcode")) exitCode = Integer.parseInt(args[++i]);
                else if (a.equals("-P")) product.setProperty(name(args[++i]), value(args[i]));
                else if (a.equals("-V")) services.setValue(name(args[++i]), value(args[i]));
                else if (a.equals("-F")) database.putSetupFile(name(args[++i]), value(args[i]));
                else if (a.equals("-W")) props.add(args[++i]);
                else if (a.indexOf('=') > 0) addBean(name(a), value(a));
                else throw new IllegalArgumentException("Unknown option " + a);
            }
            services.putService("logService", log);
            services.putService("fileService", new FileService());
            services.putService("productService", product);
            services.putService("registryService", new RegistryService(registryFile, out));
            services.putService("systemUtilService", new SystemUtilService());
            services.putService("securityService", new SecurityService());
            services.putService("exitCodeService", new ExitCodeService(exitCode));
            services.putService("win32RegistryService", win32Registry);
            ui = mode.equals("console") ? new ConsoleWizardUI(out) : mode.equals("swing") ? new SwingWizardUI(out) : new WizardUI(out);
            for (int i = 0; i < props.size(); i++) setProperty((String) props.get(i));
        } catch (Exception e) {
            out.println("Cannot start: " + e.getMessage());
            return 1;
        }
        int code = 0;
        try {
            build();
            code = runBeans();
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            out.println("Stopped: " + t);
            code = 1;
        }
        if (optionsMode > 0) {
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i) instanceof WizardPanel) {
                    OptionsTemplateEntry[] entries = ((WizardPanel) beans.get(i)).getOptionsTemplateEntries(optionsMode);
                    for (int e = 0; e < entries.length; e++) out.println(entries[e]);
                }
            }
        }
        for (Iterator i = product.getChanged().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            out.println("product " + e.getKey() + " = " + e.getValue());
        }
        for (Iterator i = database.getVariables().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            out.println("variable " + e.getKey() + " = " + e.getValue());
        }
        String registry = win32Registry.toString();
        if (registry.length() > 0) out.print("registry:" + System.getProperty("line.separator") + registry);
        if (ui instanceof SwingWizardUI) ((SwingWizardUI) ui).close();
        return code;
    }

    private static String name(String arg) {
        if (arg.indexOf('=') <= 0) throw new IllegalArgumentException("Expected name=value: " + arg);
        return arg.substring(0, arg.indexOf('='));
    }

    private static String value(String arg) { return arg.substring(arg.indexOf('=') + 1); }

    private void addBean(String id, String className) throws Exception {
        Object bean = Class.forName(className).newInstance();
        attach(id, bean);
        beans.add(bean);
        ids.put(id, bean);
    }

    private void attach(String id, Object bean) {
        if (bean instanceof WizardBean) {
            ((WizardBean) bean).setBeanId(id);
            ((WizardBean) bean).setWizard(this);
        } else if (bean instanceof ProductAction) {
            ((ProductAction) bean).setBeanId(id);
            ((ProductAction) bean).setWizard(this);
        } else if (bean instanceof WizardBeanCondition) {
            WizardBean owner = new WizardBean();
            owner.setBeanId(id);
            owner.setWizard(this);
            ((WizardBeanCondition) bean).setWizardBean(owner);
        } else if (bean instanceof UserInputFieldValidator) {
            ((UserInputFieldValidator) bean).setWizard(this);
        }
    }

    /** -W id.prop=value, through the bean's setter. */
    private void setProperty(String arg) throws Exception {
        String target = name(arg), text = value(arg);
        int dot = target.indexOf('.');
        Object bean = dot < 0 ? null : ids.get(target.substring(0, dot));
        if (bean == null) throw new IllegalArgumentException("Unknown bean in " + arg);
        String prop = target.substring(dot + 1);
        PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            Method setter = pds[i].getWriteMethod();
            if (!pds[i].getName().equals(prop) || setter == null) continue;
            Class type = setter.getParameterTypes()[0];
            Object value = text;
            if (type == boolean.class) value = Boolean.valueOf(text);
            else if (type == int.class) value = Integer.valueOf(text);
            else if (type == String[].class) value = text.length() == 0 ? new String[0] : text.split(",");
            else if (type == UserInputField.class) value = field(prop, text);
            else if (type == UserInputField[].class) {
                String[] items = text.split(",");
                UserInputField[] fields = new UserInputField[items.length];
                for (int f = 0; f < items.length; f++) fields[f] = field(prop, items[f]);
                value = fields;
            }
            setter.invoke(bean, new Object[] { value });
            return;
        }
        throw new IllegalArgumentException("Unknown property " + prop + " of " + bean.getClass().getName());
    }

    private static UserInputField field(String prop, String text) {
        return text.indexOf('=') > 0 ? new UserInputField(name(text), value(text)) : new UserInputField(prop, text);
    }

    private String idOf(Object bean) {
        for (Iterator i = ids.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() == bean) return (String) e.getKey();
        }
        return null;
    }

    private void build() throws Exception {
        BuildSupport support = new BuildSupport();
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            support.id = idOf(bean);
            if (bean instanceof WizardBean) ((WizardBean) bean).build(support);
            else if (bean instanceof WizardBeanCondition) ((WizardBeanCondition) bean).build(support);
            else if (bean instanceof UserInputFieldValidator) ((UserInputFieldValidator) bean).build(support);
            else if (bean instanceof ProductAction) {
                ProductAction pa = (ProductAction) bean;
                pa.build(support);
                if (msi) {
                    pa.buildMSI(support);
                    out.println("build " + support.id + ": categories " + pa.buildCategories());
                    try {
                        Method m = pa.getClass().getMethod("getBuildtimeOperationsList", new Class[] { WizardServices.class });
                        Object[] list = (Object[]) m.invoke(pa, new Object[] { services });
                        for (int e = 0; e < list.length; e++) out.println("build " + support.id + ": operation " + list[e]);
                    } catch (NoSuchMethodException e) {
                        // no build-time operations for this bean
                    }
                }
            }
        }
    }

    private int runBeans() throws Exception {
        WizardBeanEvent event = new WizardBeanEvent(this);
        ProductActionSupport support = new ProductActionSupport(services);
        List installed = new ArrayList();
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            String id = idOf(bean);
            currentBean = bean instanceof WizardBean ? (WizardBean) bean : null;
            if (bean instanceof WizardAction) {
                ((WizardAction) bean).execute(event);
            } else if (bean instanceof WizardPanel) {
                WizardPanel panel = (WizardPanel) bean;
                if (panel.queryEnter(event)) {
                    if (ui instanceof SwingWizardUI) {
                        String choice = ((SwingWizardUI) ui).showPanel(panel, swingImpl(panel), panelText(panel), previousPanel(i) >= 0, event);
                        if (choice.equals(SwingWizardUI.CANCEL)) {
                            out.println(id + ": cancelled");
                            return 1;
                        }
                        if (choice.equals(SwingWizardUI.BACK)) {
                            i = previousPanel(i) - 1;
                            continue;
                        }
                        panel.exited(event);
                    } else if (ui instanceof ConsoleWizardUI) {
                        ((ConsoleWizardUI) ui).getTTY().printLine(panelText(panel));
                        panel.entered(event);
                        if ((panel.getNavigationOptions() & 4) != 0) {
                            out.println(id + ": Next disabled, cancelled");
                            return 1;
                        }
                        if (!panel.queryExit(event)) {
                            out.println(id + ": queryExit refused");
                            return 1;
                        }
                        panel.exited(event);
                    } else {
                        panel.execute(event);
                    }
                }
            } else if (bean instanceof WizardBeanCondition) {
                out.println(id + ": " + ((WizardBeanCondition) bean).evaluate());
            } else if (bean instanceof ProductBeanCondition) {
                out.println(id + ": " + ((ProductBeanCondition) bean).evaluate());
            } else if (bean instanceof UserInputFieldValidator) {
                out.println(id + ": " + (((UserInputFieldValidator) bean).validate() ? "valid" : "invalid"));
            } else if (bean instanceof ProductAction) {
                ProductAction pa = (ProductAction) bean;
                try {
                    if (action.equals("replace")) {
                        ProductAction fresh = (ProductAction) pa.getClass().newInstance();
                        attach(id, fresh);
                        pa.replace(fresh, support);
                    } else {
                        pa.install(support);
                        installed.add(0, pa);
                    }
                } catch (ProductException e) {
                    out.println(id + ": ProductException " + e.getCode() + ": " + e.getMessage());
                    return 1;
                }
                if (ui instanceof ConsoleWizardUI && ((ConsoleWizardUI) ui).getCurrentConsoleProgressRenderer() != null)
                    ((ConsoleWizardUI) ui).getCurrentConsoleProgressRenderer().step("installed " + id);
            } else {
                dialogHandler(bean, id);
            }
            printProperties(bean, id);
        }
        if (action.equals("uninstall")) {
            for (int i = 0; i < installed.size(); i++) {
                ProductAction pa = (ProductAction) installed.get(i);
                try {
                    pa.uninstall(support);
                } catch (ProductException e) {
                    out.println(pa.getBeanId() + ": ProductException " + e.getCode() + ": " + e.getMessage());
                    return 1;
                }
                printProperties(pa, pa.getBeanId());
            }
        }
        return 0;
    }

    private int previousPanel(int index) {
        for (int j = index - 1; j >= 0; j--) {
            if (beans.get(j) instanceof WizardPanel) return j;
        }
        return -1;
    }

    private String panelText(WizardPanel panel) {
        String text = panel instanceof TextDisplayPanel ? ((TextDisplayPanel) panel).getText() : panel.getDescription();
        return services.resolveString(text);
    }

    /** The panel's Swing part: the class named <panel class>SwingImpl, where one exists, made once. */
    private DefaultSwingWizardPanelImpl swingImpl(WizardPanel panel) throws Exception {
        if (panel.getSwingImpl() != null) return panel.getSwingImpl();
        for (Class c = panel.getClass(); c != null; c = c.getSuperclass()) {
            try {
                DefaultSwingWizardPanelImpl impl = (DefaultSwingWizardPanelImpl) Class.forName(c.getName() + "SwingImpl").newInstance();
                impl.setPanel(panel);
                panel.setSwingImpl(impl);
                return impl;
            } catch (ClassNotFoundException e) {
                // look at the superclass
            }
        }
        return null;
    }

    /** A console dialog handler: its pre, main and post interaction methods, in that order. */
    private void dialogHandler(Object bean, String id) throws Exception {
        String[] prefixes = { "preConsoleInteraction", "consoleInteraction", "postConsoleInteraction" };
        Method[] methods = bean.getClass().getMethods();
        for (int p = 0; p < prefixes.length; p++) {
            for (int m = 0; m < methods.length; m++) {
                if (methods[m].getName().startsWith(prefixes[p]) && methods[m].getParameterTypes().length == 1)
                    methods[m].invoke(bean, new Object[] { new ISDialogFrameContext(ui, id) });
            }
        }
    }

    /** Prints the bean's own readable properties, "id.prop = value". */
    private void printProperties(Object bean, String id) throws Exception {
        Class stop = bean.getClass();
        while (stop.getSuperclass() != null && stop.getProtectionDomain().getCodeSource() != null
                && !stop.getProtectionDomain().getCodeSource().equals(Wizard.class.getProtectionDomain().getCodeSource()))
            stop = stop.getSuperclass();
        if (stop == bean.getClass()) stop = stop.getSuperclass();
        PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass(), stop).getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getReadMethod() == null) continue;
            Object v = pds[i].getReadMethod().invoke(bean, new Object[0]);
            out.println(id + "." + pds[i].getName() + " = " + (v instanceof Object[] ? Arrays.asList((Object[]) v).toString() : String.valueOf(v)));
        }
    }

    /** Build-time support: prints what each bean puts. */
    private class BuildSupport implements WizardBuilderSupport, MSIProductBuilderSupport, ArchiveBuilderSupport, ServiceBuilderSupport {
        String id;

        public void putClass(String className) throws IOException {
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IOException("Class does not load: " + className);
            }
            out.println("build " + id + ": class " + className);
        }
        public void putRequiredService(String name) { out.println("build " + id + ": service " + name); }
        public void putResourceBundles(String bundle) { out.println("build " + id + ": bundle " + bundle); }
        public void putPackage(String name) { out.println("build " + id + ": package " + name); }
        public void putResource(String srcPath, String archivePath) throws IOException {
            if (archive == null) archive = Files.createTempDirectory("archive").toFile();
            File target = new File(archive, archivePath);
            target.getParentFile().mkdirs();
            Files.copy(new File(srcPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            out.println("build " + id + ": resource " + archivePath);
        }
        public void importRegFile(String path) { out.println("build " + id + ": import " + path); }
        public void logEvent(Object source, String type, Object msg) { services.logEvent(source, type, msg); }
    }
}
