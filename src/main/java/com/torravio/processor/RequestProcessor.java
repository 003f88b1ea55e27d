package com.torravio.processor;

import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.FinancialHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.configuration.Configuration;

/**
 * Procesa peticiones: desde la linea de comandos y, por socket, las de los hilos batch de cada
 * cuenta. processor.properties asocia cada tipo.subsistema.transaccion a su procesador.
 */
public class RequestProcessor {

    private static final Configuration CONFIG = PropertiesHandler.getConfig("processor");

    private static ServerSocket listener;

    /**
     * MAN|REV|CON compania subsistema transaccion version [NOMBRE=valor ...] [TABLA ...]: processes the
     * request and prints the answer. The JVM ends when the batch threads that it started end.
     */
    public static void main(String[] pArgs) throws Exception {
        if (pArgs.length < 5) {
            System.out.println("uso: MAN|REV|CON <compania> <subsistema> <transaccion> <version> [NOMBRE=valor ...] [TABLA ...]");
            return;
        }
        listen();
        Detail detail = new Detail();
        detail.setType(pArgs[0]);
        detail.setCompany(Integer.valueOf(pArgs[1]));
        detail.setSubsystem(pArgs[2]);
        detail.setTransaction(pArgs[3]);
        detail.setVersion(pArgs[4]);
        for (int i = 5; i < pArgs.length; i++) {
            int equals = pArgs[i].indexOf('=');
            if (equals < 0) {
                detail.addTable(new Table(pArgs[i]));
            } else {
                detail.addField(new Field(pArgs[i].substring(0, equals), pArgs[i].substring(equals + 1)));
            }
        }
        new RequestProcessor().process(detail);
        System.out.println(detail.getResponse().getCode() + " " + detail.getResponse().getTechnicalMessage());
        if (!detail.getFields().isEmpty()) {
            System.out.println(text(detail.getFields(), System.lineSeparator()));
        }
        for (Table table : detail.getTables()) {
            System.out.println(table.getName() + ":");
            for (Record record : table.getRecords()) {
                System.out.println("  " + text(record.getFields(), " "));
            }
        }
    }

    private static String text(Collection<Field> pFields, String pSeparator) {
        return pFields.stream().map(field -> field.getName() + "=" + field.getValue()).collect(Collectors.joining(pSeparator));
    }

    /**
     * Starts, once, the listener on processor.properties' host and port: each connection, in a daemon
     * thread of its own, brings a Detail that is processed and written back.
     */
    public static synchronized void listen() throws IOException {
        if (listener != null) {
            return;
        }
        listener = new ServerSocket(CONFIG.getInt("port"), 50, InetAddress.getByName(CONFIG.getString("host")));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = listener.accept();
                    Thread answer = new Thread(() -> answer(socket));
                    answer.setDaemon(true);
                    answer.start();
                } catch (IOException e) {
                    TorravioLogger.getLogger().error("Error al aceptar una conexion", e);
                }
            }
        }, "listener");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void answer(Socket pSocket) {
        try (Socket socket = pSocket) {
            Detail detail = (Detail) new ObjectInputStream(socket.getInputStream()).readObject();
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(new RequestProcessor().process(detail));
            out.flush();
        } catch (Exception e) {
            TorravioLogger.getLogger().error("Error al atender una peticion", e);
        }
    }

    /**
     * Runs the request's processor in a transaction of its own session. The response is "0" when
     * the processor sets none, or the error's when it fails and its work is rolled back.
     */
    public Detail process(Detail pDetail) {
        Helper.setSession(HbSession.getInstance().openSession());
        RequestData.setSession(pDetail);
        try {
            Helper.beginTransaction();
            if (pDetail.getAccountingDate() == null) {
                pDetail.setAccountingDate(FinancialHelper.getInstance().getAccountingdate(pDetail.getCompany(), 0).getFcontable());
            }
            String processor = CONFIG.getString(pDetail.getType() + "." + pDetail.getSubsystem() + "." + pDetail.getTransaction());
            ((AbstractProcessor) Class.forName(processor).getDeclaredConstructor().newInstance()).execute(pDetail);
            Helper.commitTransaction();
            if (pDetail.getResponse() == null) {
                pDetail.setResponse(new GeneralResponse("0", "TRANSACCION REALIZADA CORRECTAMENTE"));
            }
        } catch (Exception e) {
            Helper.rollbackTransaction();
            pDetail.setResponse(errorResponse(e));
        } finally {
            Helper.closeSession();
        }
        return pDetail;
    }

    /**
     * A TorravioException's code and message; for any other exception its class name and its
     * message, never null.
     */
    public static GeneralResponse errorResponse(Exception pError) {
        if (pError instanceof TorravioException) {
            return new GeneralResponse(((TorravioException) pError).getCode(), pError.getMessage());
        }
        return new GeneralResponse(pError.getClass().getName(), Objects.toString(pError.getMessage(), ""));
    }
}
