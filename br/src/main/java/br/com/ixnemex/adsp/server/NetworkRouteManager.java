package br.com.ixnemex.adsp.server;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;

public class NetworkRouteManager {
    /**
     * A plain string prefix test, used both to pick the devices interface and to spot a gateway
     * conflict, so any address of the form 192.168.x.x matches.
     */
    private static final String DEVICES_NETWORK_PREFIX = "192.168.";
    
    /**
     * Immutable outcome; message holds the command output on success, or the exit code, exception
     * text or a reason on failure.
     */
    public static class RouteResult {
        public final boolean success;
        public final String message;
        
        public RouteResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }
    
    /**
     * Returns the first interface in platform enumeration order that is up, not loopback, not
     * named like a virtual adapter, and has an IPv4 address starting with the prefix; null when no
     * interface passes all four tests.
     */
    public static NetworkInterface findDevicesInterface() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            
            if (!ni.isUp() || ni.isLoopback()) continue;
            
            // Pular interfaces virtuais (macOS/Linux)
            String name = ni.getName().toLowerCase();
            String displayName = ni.getDisplayName().toLowerCase();
            
            // Substring tests on the lowercased names, so "docker0" and "br-1a2b" are skipped, as
            // is any interface whose display name contains "virtual".
            if (name.contains("vmnet") || name.contains("vbox") || 
                name.contains("docker") || name.contains("br-") ||
                displayName.contains("virtual")) {
                continue;
            }
            
            // Usar getInterfaceAddresses() para pegar endereços com prefixo
            for (InterfaceAddress addr : ni.getInterfaceAddresses()) {
                InetAddress inetAddr = addr.getAddress();
                if (inetAddr instanceof Inet4Address) {
                    String ip = inetAddr.getHostAddress();
                    if (ip.startsWith(DEVICES_NETWORK_PREFIX)) {
                        return ni;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns the first IPv4 address in the interface's list order, which is not necessarily the
     * 192.168. address that findDevicesInterface matched; null when the interface has no IPv4
     * address.
     */
    public static String getInterfaceIPv4(NetworkInterface ni) {
        for (InterfaceAddress addr : ni.getInterfaceAddresses()) {
            if (addr.getAddress() instanceof Inet4Address) {
                return addr.getAddress().getHostAddress();
            }
        }
        return null;
    }
    
    /**
     * Returns the numeric index of the interface named in the last "Configuration for interface"
     * header seen before a line containing interfaceIP. The IP is matched as a whole
     * whitespace-separated token of the line.
     */
    private static String getWindowsInterfaceIndex(String interfaceIP) {
        try {
            // Usar netsh para pegar o índice da interface
            Process process = new ProcessBuilder("netsh", "interface", "ipv4", "show", "addresses")
                .redirectErrorStream(true)
                .start();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String currentIndex = null;
            
            while ((line = reader.readLine()) != null) {
                // Procurar por "Configuration for interface" e guardar o texto entre aspas
                if (line.contains("Configuration for interface")) {
                    // indexOf yields -1 when the header has no quote, so start becomes 0 and the
                    // start > 0 test rejects it. For a header ending in "Ethernet 2" inside
                    // quotes, currentIndex becomes Ethernet 2, a name that
                    // lookupWindowsInterfaceIdx later turns into a number.
                    int start = line.indexOf("\"") + 1;
                    int end = line.lastIndexOf("\"");
                    if (start > 0 && end > start) {
                        currentIndex = line.substring(start, end);
                    }
                }
                // Se encontrar o IP dentro da seção correta, retornar o índice
                if (Arrays.asList(line.trim().split("\\s+")).contains(interfaceIP) && currentIndex != null) {
                    // The first netsh process is closed and waited for before the second one
                    // starts.
                    reader.close();
                    process.waitFor();
                    return lookupWindowsInterfaceIdx(currentIndex);
                }
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            // Any failure here, including one thrown by lookupWindowsInterfaceIdx, returns null,
            // which makes applyRoute add the route without the IF argument.
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Parses the interfaces table and returns the Idx column of the first row whose name equals
     * interfaceName, or null. Splitting into at most 5 tokens keeps names with spaces whole: a row
     * like "12 25 1500 connected Ethernet 2" gives parts[0] = 12 and parts[4] = Ethernet 2. Header
     * and separator rows fail the digits test, and reading continues to the end so all output is
     * consumed.
     */
    private static String lookupWindowsInterfaceIdx(String interfaceName) throws Exception {
        Process process = new ProcessBuilder("netsh", "interface", "ipv4", "show", "interfaces")
            .redirectErrorStream(true)
            .start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        String idx = null;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+", 5);
            if (idx == null && parts.length == 5 && parts[0].matches("\\d+") && parts[4].trim().equals(interfaceName)) {
                idx = parts[0];
            }
        }
        reader.close();
        process.waitFor();
        return idx;
    }
    
    /**
     * All output is read before waitFor. With ignoreErrors set, a nonzero exit still counts as
     * success; a failure to start or read, such as a missing command, becomes a failed result
     * carrying the exception message.
     */
    private static RouteResult executeCommand(String[] command, boolean ignoreErrors) {
        try {
            ProcessBuilder pb = new ProcessBuilder(command);
            pb.redirectErrorStream(true);
            Process process = pb.start();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            
            reader.close();
            int exitCode = process.waitFor();
            
            if (exitCode == 0 || ignoreErrors) {
                return new RouteResult(true, output.toString());
            } else {
                return new RouteResult(false, "Exit code: " + exitCode + "\n" + output.toString());
            }
        } catch (Exception e) {
            return new RouteResult(false, "Exception: " + e.getMessage());
        }
    }
    
    /**
     * Returns the default gateway address parsed from the OS routing tool, or null for an unknown
     * OS, when no line matches, or on an exception.
     */
    private static String getDefaultGateway() {
        String os = System.getProperty("os.name").toLowerCase();
        
        try {
            ProcessBuilder pb;
            
            if (os.contains("mac")) {
                pb = new ProcessBuilder("route", "-n", "get", "default");
            } else if (os.contains("linux")) {
                pb = new ProcessBuilder("ip", "route", "show", "default");
            } else if (os.contains("windows")) {
                pb = new ProcessBuilder("cmd", "/c", "route", "print", "0.0.0.0");
            } else {
                return null;
            }
            
            pb.redirectErrorStream(true);
            Process process = pb.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            
            while ((line = reader.readLine()) != null) {
                if (os.contains("mac") && line.trim().startsWith("gateway:")) {
                    String gateway = line.split(":")[1].trim();
                    reader.close();
                    process.waitFor();
                    return gateway;
                } else if (os.contains("linux") && line.contains("default via")) {
                    String[] parts = line.split("\\s+");
                    for (int i = 0; i < parts.length - 1; i++) {
                        if ("via".equals(parts[i])) {
                            reader.close();
                            process.waitFor();
                            return parts[i + 1];
                        }
                    }
                } else if (os.contains("windows") && line.contains("0.0.0.0")) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length >= 3 && parts[0].equals("0.0.0.0")) {
                        reader.close();
                        process.waitFor();
                        return parts[2];
                    }
                }
            }
            
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            TXLogFAKE.errPrintln("Erro ao detectar gateway: " + e.getMessage());
        }
        
        return null;
    }
    
    /**
     * True only when a gateway was detected and starts with the devices prefix; an undetected
     * gateway counts as no conflict.
     */
    private static boolean hasGatewayConflict() {
        String gateway = getDefaultGateway();
        if (gateway == null) return false;
        
        TXLogFAKE.println("Gateway padrão detectado: " + gateway);
        
        // Verificar se o gateway padrão está na mesma faixa 192.168.x.x
        return gateway.startsWith(DEVICES_NETWORK_PREFIX);
    }
    
    /**
     * Errors are ignored and results dropped, so removing a route that is not there does not stop
     * applyRoute from adding the new one.
     */
    private static void removeExistingRoute() {
        String os = System.getProperty("os.name").toLowerCase();
        
        if (os.contains("mac")) {
            executeCommand(new String[]{"route", "-n", "delete", "-net", "192.168.0.0/16"}, true);
        } else if (os.contains("linux")) {
            executeCommand(new String[]{"ip", "route", "del", "192.168.0.0/16"}, true);
        } else if (os.contains("windows")) {
            executeCommand(new String[]{"route", "DELETE", "192.168.0.0", "MASK", "255.255.0.0"}, true);
        }
    }
    
    /**
     * Builds and runs the add command for the detected OS and returns its result; macOS and Linux
     * route by interface name, while Windows routes by the interface IPv4 address used as gateway.
     */
    public static RouteResult applyRoute(NetworkInterface ni) {
        String interfaceName = ni.getName();
        String interfaceIP = getInterfaceIPv4(ni);
        String os = System.getProperty("os.name").toLowerCase();
        
        // Checked before removeExistingRoute, so an interface without IPv4 leaves any existing
        // route untouched.
        if (interfaceIP == null) {
            return new RouteResult(false, "Não foi possível obter o IP da interface");
        }
        
        TXLogFAKE.println("Configurando rota para interface: " + interfaceName + " (" + interfaceIP + ")");
        
        // Remover rota existente primeiro
        removeExistingRoute();
        
        String[] command;
        
        if (os.contains("mac")) {
            // macOS: usar route add com interface
            command = new String[]{"route", "-n", "add", "-net", "192.168.0.0/16", "-interface", interfaceName};
        } else if (os.contains("linux")) {
            // Linux: usar ip route
            command = new String[]{"ip", "route", "add", "192.168.0.0/16", "dev", interfaceName};
        } else if (os.contains("windows")) {
            // Windows: usar route ADD com o IP da interface como gateway
            // Tentar pegar o índice da interface via netsh para maior precisão
            String ifIndex = getWindowsInterfaceIndex(interfaceIP);
            // The IF index pins the route to the interface; without it Windows picks the interface
            // from the gateway address alone.
            if (ifIndex != null) {
                command = new String[]{"route", "ADD", "192.168.0.0", "MASK", "255.255.0.0", interfaceIP, "METRIC", "1", "IF", ifIndex};
            } else {
                // Fallback sem IF - Windows vai escolher automaticamente
                command = new String[]{"route", "ADD", "192.168.0.0", "MASK", "255.255.0.0", interfaceIP, "METRIC", "1"};
            }
        } else {
            return new RouteResult(false, "Sistema operacional não suportado: " + os);
        }
        
        TXLogFAKE.println("Executando: " + String.join(" ", command));
        return executeCommand(command, false);
    }
    
    /**
     * On Windows, success means a uniquely named file could be created under the ProgramFiles
     * directory; it is deleted right away. On other systems, success means the first output line
     * of "id -u" is exactly 0.
     */
    public static boolean hasAdminPrivileges() {
        String os = System.getProperty("os.name").toLowerCase();
        
        if (os.contains("windows")) {
            try {
                // Tentar criar arquivo temporário na pasta do programa (requer admin)
                String programFiles = System.getenv("ProgramFiles");
                File testFile = new File(programFiles, ".admintest" + System.currentTimeMillis());
                boolean canWrite = testFile.createNewFile();
                if (canWrite) {
                    testFile.delete();
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            // Linux/macOS: verificar se é root (UID = 0)
            try {
                Process process = new ProcessBuilder("id", "-u").start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String uid = reader.readLine();
                reader.close();
                process.waitFor();
                // "0".equals also copes with a null line when id prints nothing.
                return "0".equals(uid);
            } catch (Exception e) {
                return false;
            }
        }
    }
    
    /**
     * No route is touched unless the privilege check, the gateway check and the interface search
     * all pass; only SocketException from interface enumeration is caught here.
     */
    public static RouteResult configureRouting() {
        try {
            if (!hasAdminPrivileges()) {
                String os = System.getProperty("os.name").toLowerCase();
                String hint = os.contains("windows") ? 
                    "Execute como Administrador" : 
                    "Execute com sudo";
                return new RouteResult(false, "Privilégios de administrador necessários. " + hint);
            }
            
            // Verificar conflito de gateway padrão
            if (hasGatewayConflict()) {
                // The gateway is queried a second time, only to put it in the message.
                String gateway = getDefaultGateway();
                return new RouteResult(false, 
                    "CONFLITO: Seu gateway de internet (" + gateway + ") está na mesma faixa 192.168.x.x dos devices. " +
                    "Adicionar a rota quebraria sua conexão com a internet. " +
                    "Configure sua rede doméstica para usar outra faixa (ex: 10.0.0.x ou 172.16.x.x) " +
                    "ou conecte os devices em uma rede isolada.");
            }
            
            NetworkInterface devicesInterface = findDevicesInterface();
            
            if (devicesInterface == null) {
                return new RouteResult(false, "Nenhuma interface encontrada na rede 192.168.x.x");
            }
            
            TXLogFAKE.println("Interface dos devices: " + devicesInterface.getDisplayName());
            
            return applyRoute(devicesInterface);
            
        } catch (SocketException e) {
            return new RouteResult(false, "Erro ao enumerar interfaces: " + e.getMessage());
        }
    }
    
    public static void main(String[] args) {
        RouteResult result = configureRouting();
        TXLogFAKE.println("Sucesso: " + result.success);
        TXLogFAKE.println("Mensagem: " + result.message);
    }
}
